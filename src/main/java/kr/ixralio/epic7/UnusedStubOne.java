/*
 * Declares an empty final class with no fields or methods.
 */
package kr.ixralio.epic7;

public final class UnusedStubOne {
}
