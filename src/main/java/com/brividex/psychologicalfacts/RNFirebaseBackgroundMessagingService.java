/*
 * A Firebase messaging service that overrides nothing, so every callback keeps
 * FirebaseMessagingService's default behaviour.
 */
package com.brividex.psychologicalfacts;

import com.google.firebase.messaging.FirebaseMessagingService;

public class RNFirebaseBackgroundMessagingService extends FirebaseMessagingService{
}
