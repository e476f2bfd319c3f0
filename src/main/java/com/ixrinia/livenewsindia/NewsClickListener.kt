/*
 * Maps a button's integer tag to one of Hindi's stream URL fields and hands the URL to
 * Hindi.launchNewsPlayer, which decides between the player and an interstitial. Each branch reads
 * its field with !!, so a tap before the Remote Config callback fills the fields throws. A tap
 * before adUnit_hindi is set, or while it is zero, throws as well. Every branch catches any
 * exception, shows a short failure toast and calls activity.onBackPressed, which opens WelCome and
 * finishes Hindi. The tags 0 to 26 are assigned in Hindi.onCreate.
 */
package com.ixrinia.livenewsindia

import android.view.View
import android.widget.Toast

/**
 * Opens the stream of the Hindi channel that tag picks, from the Hindi list's buttons.
 */
class NewsClickListener(private val tag: Int, private val activity: Hindi) :
    View.OnClickListener {
    /**
     * The field is read at tap time, not at construction, so a listener created before the fetch
     * still sees URLs assigned later. A tag outside 0 to 26 matches no branch, and the tap does
     * nothing.
     */
    override fun onClick(v: View?) {
        when (tag) {
            // Tag 0 belongs to btddnews, whose URL comes from the dd_news key.
            0 -> {
                try {
                    // Trace: if ddUrl is still null, !! throws NullPointerException before
                    // launchNewsPlayer runs, so adCounter is not incremented.
                    Hindi.launchNewsPlayer(activity, activity.ddUrl!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    // onBackPressed leaves the screen, so one failed tap ends the Hindi list
                    // instead of letting the user try again here.
                    activity.onBackPressed()
                }
            }
            // Tag 1 belongs to bttej, whose URL comes from the tej key.
            1 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.tejUrl!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 2 belongs to btamarujala, whose URL comes from the amar_ujala key.
            2 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.amarUjalaUrl!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 3 belongs to bt1stindia, whose URL comes from the first_india key.
            3 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.firstIndiaUrl!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 4 belongs to btknews, whose URL comes from the knews key.
            4 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.knewsUrl!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 5 belongs to btnews18_india, whose URL comes from the news18_india key.
            5 -> {
                try {
                    // An exception from startActivity or AdHelper.showInterstitial inside
                    // launchNewsPlayer lands in this same catch.
                    Hindi.launchNewsPlayer(activity, activity.news18Url!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 6 belongs to btnews_nation, whose URL comes from the news_nation key.
            6 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.newsNationUrl!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 7 belongs to btindia24, whose URL comes from the india24 key.
            7 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.india24Url!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 8 belongs to btindianews, whose URL comes from the india_news key.
            8 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.indiaNewsUrl!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 9 belongs to btloksabha_tv, whose URL comes from the loksabha_tv key.
            9 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.loksabhaUrl!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 10 belongs to btnews24, whose URL comes from the news24 key.
            10 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.news24Url!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 11 belongs to btjanta_tv, whose URL comes from the janta_tv key.
            11 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.jantaUrl!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 12 belongs to bttotal_news, whose URL comes from the total_news key.
            12 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.totalNewsUrl!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 13 belongs to bt_tv9_bharatvarsh, whose URL comes from the tv9_bharatvarsh key.
            13 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.tv9Url!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 14 belongs to bt_zeebusiness, whose URL comes from the zee_business key.
            14 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.zeeBusinessUrl!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }

            // Tags 15 to 18 serve the four extra buttons, whose labels and visibility also come
            // from config; tag 15 is bthindi_ex1.
            15 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.hindiEx1Url!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 16 belongs to bthindi_ex2, whose URL comes from the hindi_ex2 key.
            16 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.hindiEx2Url!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 17 belongs to bthindi_ex3, whose URL comes from the hindi_ex3 key.
            17 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.hindiEx3Url!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 18 belongs to bthindi_ex4, whose URL comes from the hindi_ex4 key.
            18 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.hindiEx4Url!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }

            // Tags 19 to 26 are the buttons wired first in onCreate, numbered after the extras;
            // tag 19 is btndtv.
            19 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.ndtvUrl!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 20 belongs to btrbharat, whose URL comes from the republic_bharat key.
            20 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.republicUrl!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 21 belongs to btaajtak, whose URL comes from the aajtak key.
            21 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.aajtakUrl!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 22 belongs to btabpnews, whose URL comes from the abp_news key.
            22 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.abpUrl!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 23 belongs to btindiatv, whose URL comes from the india_tv key.
            23 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.indiaTvUrl!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 24 belongs to btzeenews, whose URL comes from the zee_news key.
            24 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.zeeUrl!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 25 belongs to btcnbcaavaj, whose URL comes from the cnbc_aavaj key.
            25 -> {
                try {
                    Hindi.launchNewsPlayer(activity, activity.cnbcUrl!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }
            // Tag 26 is the last one. A new channel needs a branch here, a field and config read
            // in Hindi, and a setOnClickListener with the new tag.
            26 -> {
                try {

                    Hindi.launchNewsPlayer(activity, activity.aajtakDelhiUrl!!)
                } catch (ex: Exception) {
                    Toast.makeText(activity, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    activity.onBackPressed()
                }
            }

        }

    }

}
