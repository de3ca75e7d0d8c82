// Stand-in for the ad mediation SDK's types (com.anythink), which no registry here serves.
package com.anythink.splashad.api

/** How a splash ad ended. */
class ATSplashAdExtraInfo(val dismissType: Int)
