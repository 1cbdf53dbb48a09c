/*
 * The page number, whether a next page exists, and the total across pages.
 */
package com.lansavio.autoplayer.domain.model

data class PaginationMeta(
    val currentPage: Int,
    val hasNext: Boolean,
    val totalCount: Int
)
