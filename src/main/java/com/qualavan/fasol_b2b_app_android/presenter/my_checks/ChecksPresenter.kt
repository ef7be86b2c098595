/*
 * Loads checks for the given contract numbers from RepositoryImpl and drives ChecksView. The
 * loader goes on, and then the screen gets the list with filter entries, an empty message or an
 * error text. A non-empty result is kept both as a list and as a map keyed by index string, which
 * filter() reads afterwards. Filter entries are an "all" label followed by one cleaned address per
 * check, in list order, so entry n matches check n-1.
 */
package com.qualavan.fasol_b2b_app_android.presenter.my_checks

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.qualavan.fasol_b2b_app_android.model.data_models.MyChecksModel
import com.qualavan.fasol_b2b_app_android.model.network.getErrorText
import com.qualavan.fasol_b2b_app_android.model.network.parseError
import com.qualavan.fasol_b2b_app_android.model.network.RepositoryImpl
import io.reactivex.disposables.CompositeDisposable

@InjectViewState
class ChecksPresenter : MvpPresenter<ChecksView>() {

    private var disposables: CompositeDisposable = CompositeDisposable()
    private val repository: RepositoryImpl = RepositoryImpl()
    private val myChecksItemsMap: MutableMap<String, MyChecksModel> = mutableMapOf()
    private var myChecksItems: List<MyChecksModel> = emptyList()

    fun getMyChecks(textFilterAll: String, contractNumbers: List<String>) {
        viewState.showLoader(true)
        disposables.add(
            repository.getMyChecksInfo(contractNumbers).subscribe({
                viewState.showLoader(false)
                if (it.isNotEmpty()) {
                    viewState.showChecksItems(it)
                    //Init filter items
                    val citiesList: MutableList<String> = mutableListOf()
                    // Entry 0 is the "all" label, which shifts every address by one, and filter()
                    // relies on this offset.
                    citiesList.add(textFilterAll)
                    citiesList.addAll(it.map {
                        removeIndexCodeFromAddress(it.address)
                    })
                    viewState.initMyChecksFilter(citiesList)
                    myChecksItems = it
                    //Create item map by position
                    myChecksItemsMap.clear()
                    // Keys are "0", "1" and so on in list order, matching filter position minus
                    // one.
                    myChecksItemsMap.putAll(it.toMutableList().mapIndexed { index, myChecksModel ->
                        Pair(index.toString(), myChecksModel)
                    }.toMap())
                } else {
                    viewState.showEmptyMessage()
                }
            }, {
                viewState.showLoader(false)
                viewState.showErrorMessage(getErrorText(parseError(it)))
            })
        )
    }

    /**
     * Strips the first six-digit group found. It tries six digits plus ", " first, then ", " plus
     * six digits, then six bare digits, and replace removes every occurrence of the matched text.
     * Example: "123456, Main St 1" becomes "Main St 1", and "Main St 1, 123456" becomes "Main St
     * 1".
     */
    fun removeIndexCodeFromAddress(address: String): String {
        val regex = Regex("\\d{6}, ")
        val regex2 = Regex(", \\d{6}")
        val regex3 = Regex("\\d{6}")

        var result = regex.find(address)
        if (result != null) {
            return address.replace(result.value,"")
        } else {
            result = regex2.find(address)
            if (result != null) {
                return address.replace(result.value,"")
            } else {
                result = regex3.find(address)
                if (result != null) {
                    return address.replace(result.value,"")
                } else {
                    return address
                }
            }
        }

    }

    /**
     * Position 0 shows the whole stored list, while position 3 looks up key "2", the third check.
     * A position with no map entry does nothing.
     */
    fun filter(position: Int) {
        if (position == 0) {
            viewState.showChecksItems(myChecksItems)
        } else {
            myChecksItemsMap[(position - 1).toString()]?.let {
                viewState.showFilteredItem(it, position)
            }
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
