/*
 * Bundles one page of search data with its pagination metadata as one immutable value.
 */
package com.lansavio.autoplayer.domain.model

data class SearchResultData(
    val meta: PaginationMeta,
    val data: SearchData
)
