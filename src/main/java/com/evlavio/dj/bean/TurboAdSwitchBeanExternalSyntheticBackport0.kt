/*
 * Declares an empty class with no state and no behavior.
 */
package com.evlavio.dj.bean

class TurboAdSwitchBeanExternalSyntheticBackport0
