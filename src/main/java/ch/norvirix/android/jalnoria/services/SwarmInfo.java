/*
 * Pairs a swarm group with a status. The public constructor always sets HAS_ITEMS, while the three
 * shared constants carry the other statuses and have no group.
 */
package ch.norvirix.android.jalnoria.services;

public class SwarmInfo {
    public static final SwarmInfo EMPTY = new SwarmInfo(Status.EMPTY);
    public static final SwarmInfo SEARCHING = new SwarmInfo(Status.SEARCHING);
    public static final SwarmInfo NETWORK_ERROR = new SwarmInfo(Status.NETWORK_ERROR);
    private int likedCount;
    private Status status;
    private SwarmManager.SwarmGroup swarmGroup;

    public SwarmInfo(SwarmManager.SwarmGroup swarmGroup) {
        this.swarmGroup = swarmGroup;
        this.status = Status.HAS_ITEMS;
    }

    private SwarmInfo(Status status) {
        this.status = status;
    }

    /**
     * This reads from the group, which is null on the shared constants, so check for HAS_ITEMS
     * first or it throws a NullPointerException.
     */
    public int getLikedCount() {
        return swarmGroup.likedMe();
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Same precondition as getLikedCount: the group must be present.
     */
    public int getSize() {
        return swarmGroup.size();
    }

    public SwarmManager.SwarmGroup getSwarmGroup() {
        return swarmGroup;
    }

    public enum Status {
        SEARCHING, EMPTY, HAS_ITEMS, NETWORK_ERROR
    }
}
