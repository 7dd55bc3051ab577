/*
 * Stand-in for the live-video SDK's publish state (outside code, not on Maven Central):
 * 0 not started, 1 running, 2 stopped, 3 paused.
 */
package com.gensee.routine;

public class State {
    private final byte value;

    public State(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
