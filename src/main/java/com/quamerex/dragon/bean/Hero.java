/*
 * Role subtype that adds no fields or behavior of its own.
 */
package com.quamerex.dragon.bean;

public class Hero extends Role {

}
