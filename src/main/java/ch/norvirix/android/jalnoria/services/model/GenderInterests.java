package ch.norvirix.android.jalnoria.services.model;

/**
 * Which genders a user wants to see in the swarm.
 */
public enum GenderInterests {
    MALE, FEMALE, BOTH
}
