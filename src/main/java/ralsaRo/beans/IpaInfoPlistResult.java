/*
 * Declares an empty type that has no fields, methods or state.
 */
package ralsaRo.beans;

public class IpaInfoPlistResult {
}
