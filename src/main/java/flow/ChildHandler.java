/*
 * Strategy that tells whether a value is a leaf and lists its child continuations.
 */
package flow;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public abstract class ChildHandler<F> {

    public abstract Continuation<Unit>[] getChildren(F type);

    public abstract boolean isLeaf(F type);
}
