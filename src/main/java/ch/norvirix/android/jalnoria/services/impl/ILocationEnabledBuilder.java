/*
 * Declares a single factory method that builds a BroadcastReceiver from a Context and a Boolean
 * BehaviorSubject.
 */
package ch.norvirix.android.jalnoria.services.impl;

import android.content.BroadcastReceiver;
import android.content.Context;

import rx.subjects.BehaviorSubject;

public interface ILocationEnabledBuilder {
    
    BroadcastReceiver build(Context context, BehaviorSubject<Boolean> locationSubject);
}
