/*
 * Six states an update can be in, including running and failed.
 */
package vip.gaus.model;

public enum UpdateState {
    OUTDATED, RUNNING, UPDATED, FAILED, UNKOWN, CANCELED
}
