/*
 * A service that extends BaseService and adds no members of its own.
 */
package ch.norvirix.android.jalnoria.services;

import ch.norvirix.android.jalnoria.services.impl.BaseService;

public class NowService extends BaseService {




}
