// Stand-in for TensorFlow Lite's Delegate (served, but its native runtime cannot load on the JVM).
package org.tensorflow.lite;

public interface Delegate {
    long getNativeHandle();
}
