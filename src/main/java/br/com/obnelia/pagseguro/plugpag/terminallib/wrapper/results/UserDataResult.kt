package br.com.obnelia.pagseguro.plugpag.terminallib.wrapper.results

/**
 * Holds user and company details. Every field may be null, and all of them are left out of
 * toString.
 */
data class UserDataResult(
    val city: String?,
    val address: String?,
    val cnpjCpf: String?,
    val complement: String?,
    val companyName: String?,
    val fantasyNickname: String?,
    val federationUnit: String?,
    val email: String?
) {
    // Only the class name is exposed, user data is kept out of the text form
    override fun toString(): String = javaClass.simpleName
}
