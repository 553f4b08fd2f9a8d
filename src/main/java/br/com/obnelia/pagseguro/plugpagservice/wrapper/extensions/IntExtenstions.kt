/*
 * Maps a nullable integer onto a CardIssuerNationality constant by its position in the enum.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

import br.com.obnelia.pagseguro.plugpagservice.wrapper.CardIssuerNationality

internal fun Int?.toCardIssuerNationality(): CardIssuerNationality {
    val nationalitys = CardIssuerNationality.values()
    var nationality: CardIssuerNationality? = null
    nationalitys.forEach {
        // Matching is by ordinal, so 0 picks the first constant; null, or an out-of-range value
        // such as -1, falls through to UNAVAILABLE.
        if (this != null && it.ordinal == this) {
            nationality = it
            return@forEach
        }
    }
    if (nationality == null) {
        return CardIssuerNationality.UNAVAILABLE
    }
    return nationality!!
}
