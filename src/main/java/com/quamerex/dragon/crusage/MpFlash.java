/*
 * Action subtype that adds nothing and inherits all of MpAction.
 */
package com.quamerex.dragon.crusage;

public class MpFlash extends MpAction
{
}
