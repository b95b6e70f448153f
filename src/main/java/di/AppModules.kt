/*
 * Holds the app's Koin definitions. There is one shared instance each of the settings, ad config,
 * ad settings, consent manager and billing manager. The purchase view model is given the billing
 * manager, and the permission use cases are built fresh on each lookup.
 */
package di

import ads.AdSettings
import billing.BillingManager
import consent.ConsentManager
import monetization.AdConfig
import monetization.PurchaseViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import prefs.AppSettings
import usecase.CheckPermission
import usecase.HandlePermissionResult

object AppModules {
    @JvmStatic
    fun modules(): List<Module> = listOf(
        module {
            single { AppSettings(androidContext()) }
            single { AdConfig }
            single { AdSettings() }
            single { ConsentManager() }
            single { BillingManager(androidContext()) }
            viewModel { PurchaseViewModel(get()) }
            // The activity arrives as a parameter with each lookup, so every call builds a new
            // CheckPermission bound to that activity.
            factory { (activity: android.app.Activity) -> CheckPermission(activity) }
            factory { HandlePermissionResult() }
        }
    )
}
