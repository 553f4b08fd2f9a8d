/*
 * Holds a user's address, company, tax ID and contact fields as nullable strings that default to
 * null. toString returns only the class name, so string conversion leaves out every field value.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

data class PlugPagUserDataResult(
    var address: String? = null,
    var city: String? = null,
    var cnpjCpf: String? = null,
    var addressComplement: String? = null,
    var companyName: String? = null,
    var userNickName: String? = null,
    var addressState: String? = null,
    var email: String? = null
) {
    override fun toString() = javaClass.simpleName
}
