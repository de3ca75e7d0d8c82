// Stand-in for the ad mediation SDK's types (com.anythink), which no registry here serves.
package com.anythink.core.api

class AdError(val code: String, val desc: String)

/** The ad that was shown. */
class ATAdInfo(val placementId: String?)
