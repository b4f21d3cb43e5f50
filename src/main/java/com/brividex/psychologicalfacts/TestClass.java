/*
 * A stand-alone program whose main method only prints "Hi" to standard output.
 */
package com.brividex.psychologicalfacts;

public class TestClass {
    public static void main(String[] args) {
        System.out.println("Hi");
    }
}
