/*
 * Mutable holder of card-read result fields, all nullable and defaulting to null.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

data class PlugPagCardInfoResult(
  var result: String? = null,
  var message: String? = null,
  var bin: String? = null,

  var holder: String? = null,
  var cardHolder: String? = null
) {

  /**
   * Returns only the class name, so the card fields are left out of the string form.
   */
  override fun toString(): String {
    return this::class.java.simpleName
  }
}
