/*
 * Header item for a NewsListItem list; fields are nullable, with date defaulting to construction
 * time.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

import java.util.Calendar
import java.util.Date

data class NewsHeader(
    val headerImage: String? = "",
    val title: String? = "",
    val tags: List<Tag>? = emptyList(),
    val date: Date? = Calendar.getInstance().time
) : NewsListItem
