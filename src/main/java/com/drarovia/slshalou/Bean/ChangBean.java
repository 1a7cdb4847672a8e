package com.drarovia.slshalou.Bean;

/**
 * EventBus event: the stored reminders changed, the hourglass list reloads.
 */
public class ChangBean {
}
