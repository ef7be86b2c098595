// Stand-in for redmadrobot's input-mask, which no registry here serves. It formats what is typed into
// an EditText by a mask such as "+7 ([000]) [000]-[00]-[00]" (fixed characters outside brackets, one
// digit for each 0 inside) and reports the filled state, the extracted digits and the formatted text.
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class MaskedTextChangedListener(
    private val format: String,
    private val field: EditText,
    private val valueListener: ValueListener?
) : TextWatcher {

    interface ValueListener {
        fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedValue: String)
    }

    /** The mask with its digit slots shown as 0, e.g. "+7 (000) 000-00-00". */
    fun placeholder(): String = format.replace("[", "").replace("]", "")

    private var editing = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (editing) return
        val input = s?.toString() ?: ""
        val formatted = StringBuilder()
        val extracted = StringBuilder()
        var i = 0
        var inSlot = false
        for (c in format) {
            when {
                c == '[' -> { inSlot = true; continue }
                c == ']' -> { inSlot = false; continue }
            }
            // Every bracketed character is a mandatory digit here. The library also has letter and
            // optional slots such as [A] and [9], and this count of filled slots ignores them.
            if (inSlot) {
                while (i < input.length && !input[i].isDigit()) i++
                if (i == input.length) break
                formatted.append(input[i]); extracted.append(input[i]); i++
            } else if (i < input.length && input[i] == c) {
                formatted.append(c); i++
            } else if (input.substring(i).any { it.isDigit() }) {
                formatted.append(c)
            } else {
                break
            }
        }
        val total = Regex("\\[([^]]*)]").findAll(format).sumOf { it.groupValues[1].length }
        if (formatted.toString() != input) {
            editing = true
            field.setText(formatted)
            field.setSelection(formatted.length)
            editing = false
        }
        valueListener?.onTextChanged(extracted.length == total, extracted.toString(), formatted.toString())
    }

    companion object {
        @JvmStatic
        fun installOn(field: EditText, format: String, valueListener: ValueListener?): MaskedTextChangedListener {
            val listener = MaskedTextChangedListener(format, field, valueListener)
            field.addTextChangedListener(listener)
            return listener
        }
    }
}
