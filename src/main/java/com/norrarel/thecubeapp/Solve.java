/*
 * Holds one solve's time, scramble and penalty, with default values.
 */
package com.norrarel.thecubeapp;

public class Solve {
    int time = 0;
    String scramble = "Scramble lost";
    String penalty = "";
}
