/*
 * Declares an empty class with no fields or methods.
 */
package com.brarorio.waterloo;

public class GestureDetectorWaterloo {

}
