package flow;

import coroutines.Continuation;

import lang.Unit;

public final class Constants {
   public static final Continuation<Unit>[] EMPTY_ARRAY = new Continuation[0];
}
