/*
 * Shows one row per DebtMonthItemModel with the month, the debt sum, the audit answer and the
 * must-have-list progress, each paired with a done or undone icon. The list is fixed at
 * construction, and no method replaces it. The ViewHolder looks its views up once when created and
 * reuses them on every bind.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.main.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.DebtMonthItemModel
import com.qualavan.fasol_b2b_app_android.util.month
import kotlin.math.roundToInt

class DebtInfoAdapter(private val items: List<DebtMonthItemModel>) :
	RecyclerView.Adapter<DebtInfoAdapter.ViewHolder>() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val layoutInflater = LayoutInflater.from(parent.context)
		return ViewHolder(layoutInflater.inflate(R.layout.debt_info_item_layout, parent, false))
	}

	override fun getItemCount(): Int = items.count()

	override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.initData(items[position])

	/**
	 * Returns ic_done for a met condition and ic_undone otherwise. The debt, audit and
	 * must-have-list status icons all use it.
	 */
	private fun takeStatusDrawable(isDone: Boolean) = if (isDone) R.drawable.ic_done else R.drawable.ic_undone
	private fun takeYesOrNoText(isAudit: Boolean) = if (isAudit) R.string.yes else R.string.no

	inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		private val monthTv: TextView = itemView.findViewById(R.id.monthTv)
		private val ppzTv: TextView = itemView.findViewById(R.id.dpzTv)
		private val pdzStatus: ImageView = itemView.findViewById(R.id.pdzStatus)
		private val auditTv: TextView = itemView.findViewById(R.id.auditTv)
		private val auditStatus: ImageView = itemView.findViewById(R.id.auditStatus)
		private val mustHaveListTv: TextView = itemView.findViewById(R.id.mustHaveListTv)
		private val mhlStatus: ImageView = itemView.findViewById(R.id.mhlStatus)

		/**
		 * A null debtSum counts as 0 both in the text and in the status. The text shows the sum
		 * cut to a whole number (19999.7 prints 19999), and the status is done at 20000 or below.
		 */
		fun initData(data: DebtMonthItemModel) {
			// Месяц
			monthTv.text = data.month

			// ППЗ
			ppzTv.text = (data.debtSum?.toInt() ?: 0).toString()
			auditTv.text = itemView.resources.getString(takeYesOrNoText(data.audit))

			// ППЗ статус (если сумма <= 20000 то в порядке.)
			pdzStatus.setImageResource(takeStatusDrawable(data.debtSum?.toInt() ?: 0 <= 20000))

			// MHL (без плана и факта - 0%)
			val mhlPercent = (100 * (data.mhlFact.toDouble() / data.mhlPlan)).let { if (it.isNaN()) 0 else it.roundToInt() }
			mustHaveListTv.text =
				"$mhlPercent% (${data.mhlFact}/${data.mhlPlan})"

			// Аудит статус
			auditStatus.setImageResource(takeStatusDrawable(data.audit))

			// MHL статус - если выполнено 80% и больше (Mhl)
			mhlStatus.setImageResource(
				takeStatusDrawable(
					mhlPercent >= 80
				)
			)
		}
	}
}
