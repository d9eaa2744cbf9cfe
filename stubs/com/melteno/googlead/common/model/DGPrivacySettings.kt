// Stand-in for the maker's ad privacy settings.
package com.melteno.googlead.common.model

object DGPrivacySettings {
    var isAgreeGDPR: Boolean = false
}
