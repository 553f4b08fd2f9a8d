/*
 * Lists the active checkout devices from the server as beans sorted by description, connecting
 * first and always disconnecting in finally.
 */
package it.mobile.food.model;

import it.mobile.food.BEAN.CheckoutDispositivo_BEAN;

import java.util.ArrayList;
import java.util.List;

public class CheckoutDispositivo_model extends Base_model {

    public List<CheckoutDispositivo_BEAN> listarAtivos() throws Exception {

        List<CheckoutDispositivo_BEAN> list = new ArrayList<CheckoutDispositivo_BEAN>();

        // ISNULL(status, 1) counts a device with a null status as active, so only an explicit
        // other status hides it.
        _sql = "SELECT idCheckoutDispositivo, descricao, chaveIntegracao FROM TOTAL_CHECKOUT_DISPOSITIVO" +
                " WHERE ISNULL(status, 1) = 1" +
                " ORDER BY descricao";

        try {
            conectar();
            executarSQL(_sql, _params);

            while (_resultset.next()) {
                CheckoutDispositivo_BEAN cdb = new CheckoutDispositivo_BEAN();
                cdb.setIdCheckoutDispositivo(_resultset.getInt("idCheckoutDispositivo"));
                cdb.setDescricao(_resultset.getString("descricao"));
                cdb.setChaveIntegracao(_resultset.getString("chaveIntegracao"));
                list.add(cdb);
            }
        } finally {
            desconectar();
        }

        // The list is empty when no device matches.
        return list;
    }

}
