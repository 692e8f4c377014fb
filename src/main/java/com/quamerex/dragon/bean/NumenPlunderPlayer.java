/*
 * Declares no fields or methods.
 */
package com.quamerex.dragon.bean;

public class NumenPlunderPlayer {
}
