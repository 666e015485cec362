// Stand-in for the Play services task implementation: holds a result or a failure; its listeners
// wait in zzb and zzi() tells them, once, when the task is complete.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Unlike Play services, whose getResult throws RuntimeExecutionException on failure and
 * IllegalStateException while the task is incomplete, this stub's getResult throws
 * IllegalStateException on failure and returns null while incomplete.
 */
public final class zzw<TResult> extends Task<TResult> {
    public final Listeners zzb = new Listeners();
    private boolean complete;
    private TResult result;
    private Exception failure;

    public static final class Listeners extends ArrayList<OnCompleteListener<?>> {
        public void zza(OnCompleteListener<?> listener) {
            add(listener);
        }
    }

    public void setResult(TResult result) {
        this.result = result;
        complete = true;
        zzi();
    }

    public void setException(Exception failure) {
        this.failure = failure;
        complete = true;
        zzi();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void zzi() {
        if (complete) {
            for (OnCompleteListener listener : new ArrayList<>(zzb)) {
                zzb.remove(listener);
                listener.onComplete(this);
            }
        }
    }

    @Override
    public boolean isSuccessful() {
        return complete && failure == null;
    }

    @Override
    public TResult getResult() {
        if (failure != null) {
            throw new IllegalStateException(failure);
        }
        return result;
    }

    @Override
    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        zzb.zza((OnCompleteListener<TResult>) task -> {
            if (task.isSuccessful()) {
                executor.execute(() -> listener.onSuccess(task.getResult()));
            }
        });
        zzi();
        return this;
    }
}
