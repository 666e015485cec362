// Stand-in for the Play services continuation runner: when its source completes, runs the
// Continuation on the executor and completes its zzw with the outcome.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public final class zzh<TResult, TContinuationResult> implements OnCompleteListener<TResult> {
    private final Executor executor;
    private final Continuation<TResult, TContinuationResult> continuation;
    private final zzw<TContinuationResult> task;

    public zzh(Executor executor, Continuation<TResult, TContinuationResult> continuation, zzw<TContinuationResult> task) {
        this.executor = executor;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public void onComplete(Task<TResult> source) {
        executor.execute(() -> {
            try {
                // This stores getResult's wrapper exception as thrown, where Play services stores
                // its cause.
                task.setResult(continuation.then(source));
            } catch (Exception e) {
                task.setException(e);
            }
        });
    }
}
