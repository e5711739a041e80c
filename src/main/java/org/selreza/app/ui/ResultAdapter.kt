/*
 * Shows a list of result rows as cards. submit swaps in a new list and redraws everything. The
 * RecyclerView then asks for the count, creates a holder per visible card from item_result, and
 * fills each card from the row at its position.
 */
package org.selreza.app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.selreza.app.data.Result
import org.selreza.app.databinding.ItemResultBinding

/**
 * One item_result card per result row.
 */
class ResultAdapter : RecyclerView.Adapter<ResultAdapter.Holder>() {

    /**
     * Starts empty, so the list shows zero cards until the first submit.
     */
    private var items: List<Result> = emptyList()

    class Holder(val binding: ItemResultBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Replaces the whole list.
     */
    fun submit(results: List<Result>) {
        items = results
        // There is no diffing, so every visible card is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemResultBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val result = items[position]
        holder.binding.subjectName.text = result.subjectName
        // The row's values are formatted into labels. A row with score 81, grade A-, term 2, year
        // 2026 and exam "Mid Term" shows "Score: 81", "Grade: A-" and "Term 2 2026 · Mid Term".
        holder.binding.scoreValue.text = "Score: ${result.score}"
        holder.binding.gradeValue.text = "Grade: ${result.grade}"
        holder.binding.sessionInfo.text = "Term ${result.term} ${result.year} · ${result.examName}"
    }
}
