// Stand-in for the Play services completion source; here only a key of pending work.
package com.google.android.gms.tasks;

/**
 * Empty here, unlike Play services, whose source has getTask and setResult.
 */
public class TaskCompletionSource<TResult> {
}
