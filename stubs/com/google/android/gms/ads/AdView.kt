// Stand-in for the Google Mobile Ads banner view (com.google.android.gms.ads.AdView, from
// play-services-ads). The ads SDK needs Play services and an ad account, and this build shows no
// ads. The project only inflates the view from layouts (MapFragmentBinding, MyMapsFragmentBinding)
// and calls nothing on it, so this is an empty FrameLayout: it makes no ad requests and shows
// nothing.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
