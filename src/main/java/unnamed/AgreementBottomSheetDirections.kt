/*
 * Builds the navigation action from the agreement bottom sheet to its web-view screen. It packs an
 * optional agreement model and a legal-notices flag into the argument Bundle.
 */
package unnamed

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.freestylelibre.app.hr.R
import com.librelink.app.agreements.models.AgreementModel
import java.io.Serializable

class AgreementBottomSheetDirections {
    data class ActionAgreementBottomSheetToAgreementBottomSheetWebView(
        @JvmField val agreementModel: AgreementModel? = null,
        @JvmField val isFromLegalNotices: Boolean = false,
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_agreementBottomSheet_to_agreementBottomSheetWebView

        override fun getArguments(): Bundle = Bundle().apply {
            // The model is stored as a Parcelable when its class implements Parcelable, and
            // otherwise as a Serializable; if it is neither, no "agreementModel" key is written at
            // all.
            if (Parcelable::class.java.isAssignableFrom(AgreementModel::class.java)) {
                putParcelable("agreementModel", agreementModel as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(AgreementModel::class.java)) {
                putSerializable("agreementModel", agreementModel as Serializable?)
            }
            putBoolean("isFromLegalNotices", isFromLegalNotices)
        }
    }

    companion object
}
