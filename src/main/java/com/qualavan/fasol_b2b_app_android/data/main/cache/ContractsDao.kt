/*
 * Room access to contracts_list: bulk replace-on-conflict writes, a live full read, and a wipe.
 */
package com.qualavan.fasol_b2b_app_android.data.main.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.qualavan.fasol_b2b_app_android.data.main.model.ContractInfoModel
import kotlinx.coroutines.flow.Flow

@Dao
interface ContractsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertContracts(data: Array<ContractInfoModel>): Unit

    /**
     * Re-emits whenever the table changes.
     */
    @Query("SELECT * FROM contracts_list")
    fun getContracts(): Flow<List<ContractInfoModel>>

    /**
     * Not suspend; it blocks the calling thread.
     */
    @Query("DELETE FROM contracts_list")
    fun deleteAllContracts(): Unit
}
