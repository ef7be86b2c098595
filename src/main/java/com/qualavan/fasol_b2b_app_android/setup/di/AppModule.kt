/*
 * Koin module for the obligation screen that turns a Retrofit instance and FasolDatabase into API
 * proxies, DAOs and repositories, then supplies the ObligationViewModel. Every binding is a
 * factory, so each resolution builds a new object.
 */
package com.qualavan.fasol_b2b_app_android.setup.di

import com.qualavan.fasol_b2b_app_android.data.main.BannersRepository
import com.qualavan.fasol_b2b_app_android.data.main.BannersRepositoryImpl
import com.qualavan.fasol_b2b_app_android.data.main.PopUpRepository
import com.qualavan.fasol_b2b_app_android.data.main.PopUpRepositoryImpl
import com.qualavan.fasol_b2b_app_android.data.main.UserInfoRepository
import com.qualavan.fasol_b2b_app_android.data.main.UserInfoRepositoryImpl
import com.qualavan.fasol_b2b_app_android.data.main.network.BannerApi
import com.qualavan.fasol_b2b_app_android.data.main.network.CashBackApi
import com.qualavan.fasol_b2b_app_android.data.main.network.FrancheiseApi
import com.qualavan.fasol_b2b_app_android.data.main.network.PopUpApi
import com.qualavan.fasol_b2b_app_android.data.main.network.UserInfoApi
import com.qualavan.fasol_b2b_app_android.setup.cache.FasolDatabase
import com.qualavan.fasol_b2b_app_android.view.ui.main.obligation.ObligationViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.instance.newInstance
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Retrofit and FasolDatabase must be registered in a module loaded with this one, or the first
 * get() here fails at runtime.
 */
val obligationModule = module {
    // Retrofit.create returns a proxy that implements the interface's HTTP calls.
    factory { get<Retrofit>().create(UserInfoApi::class.java) }
    factory { get<Retrofit>().create(FrancheiseApi::class.java) }
    factory { get<Retrofit>().create(BannerApi::class.java) }
    factory { get<Retrofit>().create(PopUpApi::class.java) }
    factory { get<Retrofit>().create(CashBackApi::class.java) }

    // The DAOs come from the shared database object.
    factory { get<FasolDatabase>().userInfoDao() }
    factory { get<FasolDatabase>().bannersDao() }
    factory { get<FasolDatabase>().contractsDao() }

    // Constructor dependencies are resolved reflectively from the scope
    viewModel { newInstance(ObligationViewModel::class, it) }
    // Koin resolves each get() by the type of the matching constructor parameter.
    factory<UserInfoRepository> { UserInfoRepositoryImpl(get(), get(), get(), get(), get(), get()) }
    factory<PopUpRepository> { PopUpRepositoryImpl(get()) }
    // Both arguments are resolved by type from the bindings above.
    factory<BannersRepository> { BannersRepositoryImpl(get(), get()) }
}
