/*
 * Declares an empty type that holds no fields or behaviour.
 */
package ralsaRo.beans;

public class RalsaRoKeywordBean {
}
