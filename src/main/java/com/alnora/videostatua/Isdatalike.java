package com.alnora.videostatua;

/**
 * Response of the like and unlike call; only its success is read.
 */
public class Isdatalike {
}
