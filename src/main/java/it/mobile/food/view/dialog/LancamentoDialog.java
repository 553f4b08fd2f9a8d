/*
 * Shows a full-screen progress dialog while a sale's items are sent and, optionally, confirmed as
 * inserted and printed. Each of three status rows (server, posting, printing) is marked with a
 * check or a cross. onCreateView binds the views and starts a worker thread that runs the whole
 * sequence. The sale and the confirm listener must be set beforehand, because the thread and the
 * button read them at that point. On success the dialog clicks its own confirm button, and callers
 * read the IsSucesso getters to learn which stages passed. A flag toggled in onPause and onResume
 * holds back UI updates while paused and replays the outcome on return.
 */
package it.mobile.food.view.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import it.mobile.food.BEAN.Setor_BEAN;
import it.mobile.food.BEAN.Venda_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.Observacao;
import it.mobile.food.controller.Setor;
import it.mobile.food.controller.Venda;
import it.mobile.food.controller.Venda_Item;
import it.mobile.food.model.JsonItemVenda_model;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.util.LancamentoPendenteStore;

import java.util.List;

public class LancamentoDialog extends DialogFragment {

    protected TextView txtMsgErro;
    protected TextView txtMsgSolucoes;
    protected Button btnConfirmar;
    protected ImageView imgLancamento;
    protected ImageView imgImpressao;
    protected ImageView imgServidor;
    protected LinearLayout layoutConfirmacao;
    protected LinearLayout layoutLancamento;
    protected LinearLayout layoutImpressao;
    protected RelativeLayout layoutEspaco1;
    protected RelativeLayout layoutEspaco2;
    /**
     * Stage results written by the worker thread and read by ExibirMensagemErro, onResume and the
     * getters. They are set in the order server, posting, printing, so the first false flag marks
     * the stage where the run stopped.
     */
    private boolean sucessoServidor = false;
    private boolean sucessoLancamento = false;
    private boolean sucessoImpressao = false;
    /**
     * True once the worker thread has ended by any path, telling onResume there is a final result
     * to show.
     */
    private boolean terminouProcesso = false;
    /**
     * Message of the exception that stopped the worker, shown in txtMsgErro.
     */
    private String msgErro = "";
    /**
     * Set while the fragment is paused; the worker then skips UI updates and leaves onResume to
     * replay the outcome.
     */
    private boolean telaBloqueada = false;
    private View.OnClickListener onClickListenerConfirmar;
    private Venda_BEAN venda;


    /**
     * Lets the confirm listener, or other callers, see which stages succeeded once the dialog
     * finishes.
     */
    public boolean IsSucessoLancamento() {
        return sucessoLancamento;
    }

    public boolean IsSucessoImpressao() {
        return sucessoImpressao;
    }

    public boolean IsSucessoServidor() {
        return sucessoServidor;
    }

    /**
     * Must be set before the view is created. onCreateView attaches this listener to btnConfirmar
     * only once, and the worker also fires it through callOnClick on success.
     */
    public void setOnClickListenerConfirmar(View.OnClickListener onClickListenerConfirmar) {
        this.onClickListenerConfirmar = onClickListenerConfirmar;
    }

    /**
     * Must be set before the view is created, because the worker thread dereferences it for the
     * sale id, account values and comanda number.
     */
    public void setVenda(Venda_BEAN venda) {
        this.venda = venda;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lancamento, container, false);
        getDialog().setTitle(getString(R.string.titulo_dialog_lancamento));
        // Looks up the platform title divider by resource name. The id can be 0 or the view absent
        // depending on the dialog theme, so it is only recolored when found.
        int dividerId = getResources().getIdentifier("titleDivider", "id", "android");
        View dividerTitulo = getDialog().findViewById(dividerId);
        if (dividerTitulo != null) {
            dividerTitulo.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.preto));
        }
        txtMsgErro = (TextView) view.findViewById(R.id.txtMsgErro);
        txtMsgSolucoes = (TextView) view.findViewById(R.id.txtMsgSolucoes);
        layoutConfirmacao = (LinearLayout) view.findViewById(R.id.layout_confirmacao);
        layoutLancamento = (LinearLayout) view.findViewById(R.id.id_layout_lancamento);
        layoutImpressao = (LinearLayout) view.findViewById(R.id.id_layout_impressao);
        layoutEspaco1 = (RelativeLayout) view.findViewById(R.id.id_layout_espaco1);
        layoutEspaco2 = (RelativeLayout) view.findViewById(R.id.id_layout_espaco2);
        btnConfirmar = (Button) view.findViewById(R.id.btnConfirmar);
        imgServidor = (ImageView) view.findViewById(R.id.imgServidor);
        imgLancamento = (ImageView) view.findViewById(R.id.imgLancamento);
        imgImpressao = (ImageView) view.findViewById(R.id.imgImpressao);

        // With print checking off only the server row stays visible, matching the worker branch
        // that skips the insertion and printing polls.
        if (CONSTANTES.naoVerificarImpressoes) {
            layoutLancamento.setVisibility(View.GONE);
            layoutImpressao.setVisibility(View.GONE);
            layoutEspaco1.setVisibility(View.GONE);
            layoutEspaco2.setVisibility(View.GONE);
        }

        btnConfirmar.setOnClickListener(onClickListenerConfirmar);

        // All network and storage work runs off the UI thread. Every view change inside goes
        // through runOnUiThread and is skipped while telaBloqueada is set.
        new Thread() {
            @Override
            public void run() {

                try {
                    terminouProcesso = false;
                    Setor setorControl = new Setor(getActivity());
                    List<Setor_BEAN> setores = setorControl.searchAsList();
                    // Only the first sector is used, and only to confirm that one exists. With
                    // none, the run fails at the server stage.
                    Setor_BEAN setor = (setores != null && !setores.isEmpty()) ? setores.get(0) : null;
                    if (setor == null) {
                        throw new Exception("Nenhum setor localizado para enviar os itens.");
                    }
                    sucessoServidor = true;
                    if (!telaBloqueada) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imgServidor.setImageResource(R.drawable.ic_check_verde);
                            }
                        });
                    }
                    EnviarItensParaFood();
                    if (!CONSTANTES.naoVerificarImpressoes) {
                        JsonItemVenda_model itemVendaControl = new JsonItemVenda_model(getActivity());
                        String idsLancamento = itemVendaControl.getIdsPorVenda(venda.getIdVenda());
                        if (idsLancamento != null && !idsLancamento.isEmpty()) {
                            // Counts the comma-separated ids; for example "12,15,18" gives 3. Both
                            // polls below must reach this count.
                            int qtdItensLancados = idsLancamento.split(",").length;
                            int qtdItensInseridos = 0;
                            String errosAndroid = "";

                            // Polls up to 90 times with a one-second sleep, roughly 90 seconds in
                            // all, for every item to show up as a sale item. Any reported error
                            // ends the wait immediately.
                            for (int i = 0; i < 90; i++) {
                                qtdItensInseridos = itemVendaControl.VerificarInseridosComoItemVenda(idsLancamento);
                                errosAndroid = itemVendaControl.VerificarErros(idsLancamento);
                                if (qtdItensLancados == qtdItensInseridos) {
                                    break;
                                } else {
                                    // Before failing, this sale's pending records are cleared
                                    // through removeOnAndroid and excluirItensVendaLocal. The
                                    // reported errors are appended to the message.
                                    if (!errosAndroid.isEmpty()) {
                                        itemVendaControl.removeOnAndroid(venda.getIdVenda());
                                        Venda_Item itemVendaControl2 = new Venda_Item(getActivity());
                                        itemVendaControl2.excluirItensVendaLocal(venda.getIdVenda());
                                        throw new Exception("Não foi possível inserir os item na Venda.\n" + errosAndroid);
                                    }
                                }
                                Thread.sleep(1000);
                            }

                            // Reached after the loop either matched and broke or ran out of tries;
                            // a count still short means a timeout.
                            if (qtdItensLancados != qtdItensInseridos) {
                                throw new Exception("Não foi possível inserir os item na Venda.");
                            } else {
                                sucessoLancamento = true;
                                try {
                                    Venda venda_controle = new Venda(getActivity());
                                    // Recomputes the account values for the sale. Index 1 becomes
                                    // the waiter fee and index 2 the cover charge, and both are
                                    // saved to storage and to the in-memory sale.
                                    double[] valores = venda_controle.calcularValoresConta(
                                            venda,
                                            venda.getQuantidadeEnviaConta()
                                    );
                                    venda_controle.atualizarTaxasLancamento(
                                            venda.getIdVenda(),
                                            valores[1],
                                            valores[2]
                                    );
                                    venda.setTaxaGarcon(valores[1]);
                                    venda.setValorCouver(valores[2]);
                                } catch (Exception e) {
                                    // Silencioso: falha no cálculo das taxas não interrompe o lançamento
                                }
                                Venda_Item itemVendaControl2 = new Venda_Item(getActivity());
                                // With insertion confirmed, this sale's tracking and local item
                                // copies are cleared. The print poll below still uses the
                                // idsLancamento string captured earlier.
                                itemVendaControl.removeOnAndroid(venda.getIdVenda());
                                itemVendaControl2.excluirItensVendaLocal(venda.getIdVenda());
                                if (!telaBloqueada) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imgLancamento.setImageResource(R.drawable.ic_check_verde);
                                        }
                                    });
                                }
                            }

                            int qtdItensImpressos = 0;
                            // Waits up to 45 checks, two seconds apart, roughly 90 seconds again,
                            // for every item to be reported as printed.
                            for (int i = 0; i < 45; i++) {
                                qtdItensImpressos = itemVendaControl.VerificarImpressosComoItemVenda(idsLancamento);
                                if (qtdItensLancados == qtdItensImpressos) {
                                    break;
                                }
                                Thread.sleep(2000);
                            }

                            if (qtdItensLancados != qtdItensImpressos) {
                                throw new Exception("Não foi possível imprimir os itens.");
                            } else {
                                sucessoImpressao = true;
                                if (!telaBloqueada) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imgImpressao.setImageResource(R.drawable.ic_check_verde);
                                            // The one-second delay keeps the final check visible
                                            // before the confirm listener runs automatically.
                                            btnConfirmar.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    btnConfirmar.callOnClick();
                                                }
                                            }, 1000);
                                        }
                                    });
                                }
                            }
                        } else {
                            // No ids recorded for the sale means nothing was posted. Since
                            // sucessoServidor is already true, the cross lands on the posting row.
                            throw new Exception("Não foi possível registrar o lançamento dos itens.");
                        }
                    } else {
                        // Impressões desativadas: considera o processo concluído sem aguardar lançamento/impressão.
                        terminouProcesso = true;
                        sucessoLancamento = true;
                        sucessoImpressao = true;
                        // Calcula e salva as taxas da conta imediatamente.
                        try {
                            Venda venda_controle = new Venda(getActivity());
                            double[] valores = venda_controle.calcularValoresConta(
                                    venda,
                                    venda.getQuantidadeEnviaConta()
                            );
                            venda_controle.atualizarTaxasLancamento(
                                    venda.getIdVenda(),
                                    valores[1],
                                    valores[2]
                            );
                            venda.setTaxaGarcon(valores[1]);
                            venda.setValorCouver(valores[2]);
                        } catch (Exception e) {
                            // Silencioso: se falhar, não bloqueia o fluxo.
                        }
                        // Marca a comanda como pendente de lançamento
                        LancamentoPendenteStore.marcar(getActivity(), venda.getNumComanda());
                        if (!telaBloqueada) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imgImpressao.setImageResource(R.drawable.ic_check_verde);
                                    // Unlike the checked path, confirm fires at once with no
                                    // delay, and the printing row gets its check even though it is
                                    // hidden in this mode.
                                    btnConfirmar.callOnClick();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // The exception message becomes the error text, and the success flags already
                    // set decide which row gets the cross. While paused, the display waits for
                    // onResume.
                    msgErro = e.getMessage();
                    if (!telaBloqueada) {
                        ExibirMensagemErro();
                    }
                } finally {
                    // Always set, on success or failure, so onResume can replay the outcome after
                    // a pause.
                    terminouProcesso = true;
                }
            }
        }.start();

        return view;
    }

    /**
     * Sends pending notes first, then the sale's items as JSON, and pulls new notes only when note
     * sync is enabled. Any exception propagates to the worker's catch and shows on the posting
     * row.
     */
    private void EnviarItensParaFood() throws Exception {
        Venda_Item itemVenda = new Venda_Item(getActivity());
        Observacao observacao = new Observacao(getActivity());
        observacao.enviarDadosFOOD();
        itemVenda.enviarJsonItensFOOD(venda.getIdVenda());
        if (CONSTANTES.sincronizar_observacoes) {
            observacao.sincronizarNovasFood();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Fills the screen with a white background, so the dialog acts as a full-screen status
        // page.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                ContextCompat.getColor(getActivity(), R.color.branco)
        ));
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the worker from touching views while the fragment is not in the foreground.
        telaBloqueada = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        telaBloqueada = false;
        // Replays a finished run: full success fires confirm as the worker would have, and
        // anything else shows the error for the first failed stage. A run still in progress is
        // left to update the views itself.
        if (terminouProcesso) {
            if (sucessoImpressao) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imgImpressao.setImageResource(R.drawable.ic_check_verde);
                        btnConfirmar.callOnClick();
                    }
                });
            } else {
                ExibirMensagemErro();
            }
        }
    }

    private void ExibirMensagemErro() {
        // Checks the stages in order and marks only the first failed one with a cross, pairing it
        // with that stage's solutions text. If all three succeeded, nothing is shown.
        if (!sucessoServidor) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imgServidor.setImageResource(R.drawable.ic_close);
                    layoutConfirmacao.setVisibility(View.VISIBLE);
                    txtMsgErro.setText(msgErro);
                    txtMsgSolucoes.setText(getString(R.string.solucoes_socket));
                }
            });
        } else if (!sucessoLancamento) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imgLancamento.setImageResource(R.drawable.ic_close);
                    layoutConfirmacao.setVisibility(View.VISIBLE);
                    txtMsgErro.setText(msgErro);
                    txtMsgSolucoes.setText(getString(R.string.solucoes_lancamento));
                }
            });
        } else if (!sucessoImpressao) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imgImpressao.setImageResource(R.drawable.ic_close);
                    layoutConfirmacao.setVisibility(View.VISIBLE);
                    txtMsgErro.setText(msgErro);
                    txtMsgSolucoes.setText(getString(R.string.solucoes_impressao));
                }
            });
        }
    }
}
