package com.drarovia.slshalou.Bean;

/**
 * EventBus event: the stored timers changed, the timer list reloads.
 */
public class FressTimeBean {
    private boolean fress;

    public FressTimeBean(boolean fress) {
        this.fress = fress;
    }
}
