package flow;

import coroutines.Continuation;

import lang.Unit;

public abstract class ChildHandler<F> {

    public abstract Continuation<Unit>[] getChildren(F type);

    public abstract boolean isLeaf(F type);
}
