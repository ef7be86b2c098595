/*
 * Registers the Koin definitions for the rocket feature: the API comes from the Retrofit instance
 * in the same graph, is wrapped in a repository, and the credentials view model gets its
 * dependencies from that graph.
 */
package com.qualavan.fasol_b2b_app_android.setup.di

import com.qualavan.fasol_b2b_app_android.data.main.RocketRepository
import com.qualavan.fasol_b2b_app_android.data.main.RocketRepositoryImpl
import com.qualavan.fasol_b2b_app_android.data.main.network.RocketApi
import com.qualavan.fasol_b2b_app_android.view.ui.rocket.RocketCredsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.instance.newInstance
import org.koin.dsl.module
import retrofit2.Retrofit

val rocketModule = module {
    factory { get<Retrofit>().create(RocketApi::class.java) }
    // Both this definition and the API are factories, so each injection gets a new repository
    // wrapping a newly created API.
    factory<RocketRepository> { RocketRepositoryImpl(get()) }
    // newInstance builds the view model from its constructor, using the injection parameters (it)
    // along with dependencies resolved from the graph.
    viewModel { newInstance(RocketCredsViewModel::class, it) }
}
