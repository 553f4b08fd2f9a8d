/*
 * Screen that pulls the app's data from the server in one pass, either when baixaDados is
 * triggered by the user or automatically when the launching intent sets EXTRA_AUTO_INICIAR.
 * onCreate binds the log box and the button and builds one controller per data kind, all bound to
 * this activity. baixaDados then runs the controllers' downloads on a single worker thread in a
 * fixed sequence, posting a progress line to the log before each step. The button is disabled for
 * the duration and restored by either the success path or the error path.
 */
package it.mobile.food.view.config;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import it.mobile.food.R;
import it.mobile.food.controller.Espelho_Impressao;
import it.mobile.food.controller.Estoque;
import it.mobile.food.controller.Ficha_Tecnica;
import it.mobile.food.controller.Ficha_Tecnica_Item;
import it.mobile.food.controller.Grupo;
import it.mobile.food.controller.GrupoOpcoes;
import it.mobile.food.controller.Observacao;
import it.mobile.food.controller.OpcoesProduto;
import it.mobile.food.controller.Produto;
import it.mobile.food.controller.SubGrupo;
import it.mobile.food.controller.Tamanho;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.util.Tools;

@SuppressWarnings("deprecation")
public class BaixarDadosActivity extends AppCompatActivity {

        /**
         * Intent extra key, read with a default of false, so an intent that omits it leaves the
         * screen waiting for a manual start.
         */
        public static final String EXTRA_AUTO_INICIAR = "auto_iniciar";

        /**
         * Progress output; every step appends to it, except the first step, which replaces any
         * text left from an earlier run.
         */
        EditText log;
        Button btnBaixar;

        /**
         * Download controllers, created in onCreate and reused for every run, so they are null
         * until onCreate has executed.
         */
        Produto produto;
        Tamanho tamanho;
        Grupo grupo;
        SubGrupo subGrupo;
        Estoque estoque;
        Observacao observacao;
        Ficha_Tecnica ficha_tecnica;
        Ficha_Tecnica_Item ficha_tecnica_item;
        Espelho_Impressao espelho_impressao;
        GrupoOpcoes grupoOpcoes;
        OpcoesProduto opcoesProduto;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.config_baixar_dados_activity);
                setTitle("Baixar Dados do Servidor");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                log = findViewById(R.id.log);

                btnBaixar = findViewById(R.id.btnBaixar);
                produto = new Produto(BaixarDadosActivity.this);
                grupo = new Grupo(BaixarDadosActivity.this);
                subGrupo = new SubGrupo( BaixarDadosActivity.this );
                tamanho = new Tamanho(BaixarDadosActivity.this);
                estoque = new Estoque ( BaixarDadosActivity.this );
                observacao = new Observacao ( BaixarDadosActivity.this );
                ficha_tecnica = new Ficha_Tecnica ( BaixarDadosActivity.this );
                ficha_tecnica_item = new Ficha_Tecnica_Item ( BaixarDadosActivity.this );
                espelho_impressao = new Espelho_Impressao ( BaixarDadosActivity.this );
                grupoOpcoes = new GrupoOpcoes(BaixarDadosActivity.this);
                opcoesProduto = new OpcoesProduto(BaixarDadosActivity.this);

                // Auto-iniciar sincronização se solicitado
                if (getIntent().getBooleanExtra(EXTRA_AUTO_INICIAR, false)) {
                        // baixaDados never reads its View argument, so passing null starts the
                        // same sequence that a button press starts.
                        baixaDados(null);
                }
        }

        /**
         * Starts the download sequence and returns at once. All work happens on a new thread, so
         * the controllers' network and storage calls stay off the main thread.
         */
        public void baixaDados(View v) {
                try {

                        // A new thread is created on each call; this method does not queue or
                        // deduplicate runs, and its only guard is disabling the button.
                        new Thread() {
                                public void run() {
                                        try {

                                                // runOnUiThread called from a worker thread only
                                                // queues the runnable, so these view changes may
                                                // appear after grupo.baixarDados has already begun.
                                                // Views must not be touched from the worker thread
                                                // directly, which is why every log update is posted
                                                // this way.
                                                runOnUiThread(new Runnable() {
                                                              public void run() {
                                        btnBaixar.setText("Aguarde...");
                                        btnBaixar.setEnabled ( false );
                                        btnBaixar.setClickable ( false );
                                        // setText rather than append clears the log left by any
                                        // earlier run.
                                        log.setText("\n\n ### Baixando Lista de Grupos do Servidor....");

                                                              }
                                                      });

                        //baixa grupos
                        grupo.baixarDados();



                                                    // Steps run strictly in sequence on this thread, and
                                                    // each controller call must return before the next
                                                    // log line is queued. An exception from any step
                                                    // jumps straight to the catch below, which skips
                                                    // every later step and the success message.
                                                    runOnUiThread(new Runnable() {
                                                                  public void run() {

                                                                     log.append("\n\n ### Baixando Lista de Subgrupos do Servidor....");

                                                                 }
                                                          });


                        //baixa subgrupos
                                                    subGrupo.baixarDados();

                                                            runOnUiThread(new Runnable() {
                                                                          public void run() {

                                                             log.append("\n\n ### Baixando Lista de Tamanhos do Servidor....");


                                        }
                                 });

                        //baixa tamanhos
                        tamanho.baixarDados();

                        // Products are fetched with sincronizarProdutos, not baixarDados, and this
                        // step runs after groups, subgroups and sizes.
                        runOnUiThread(new Runnable() {
                                 public void run() {

                                 log.append("\n\n ### Baixando Lista de Produtos do Servidor....");
                                  }
                        });

                        //baixa produtos
                        produto.sincronizarProdutos();

                                                                              runOnUiThread(new Runnable() {
                                                                                                    public void run() {

                                                                                          log.append("\n\n ### Baixando Lista de Estoque do Servidor....");
                                                                                 }
                                                                          });
                                                                          //baixa estoque produtos
                                                                          estoque.baixarDados();

                                                                                                                            runOnUiThread(new Runnable() {
                                                                                                                                                  public void run() {

                                                                                                                                         log.append("\n\n ### Baixando Lista de Ficha Técnica do Servidor....");
                                                                                                                           }
                                                                                                           });
                                                                                                           //Baixar Ficha Técnica
                                                                                                           ficha_tecnica.baixarDados();
                                                                                                           // Ficha_Tecnica_Item is downloaded right after
                                                                                                           // Ficha_Tecnica under the same log line, so if
                                                                                                           // ficha_tecnica throws, the items are not downloaded
                                                                                                           // either.
                                                                                                           ficha_tecnica_item.baixarDados();

                                                                        runOnUiThread(new Runnable() {
                                                                                              public void run() {

                                                                                    log.append("\n\n ### Baixando Lista de Espelhamentos do Servidor....");
                                                                   }
                                                            });
                            //Baixar Espelho de Impressão
                            espelho_impressao.baixarDados();

                                                                                    runOnUiThread(new Runnable() {
                                                                                                          public void run() {

                                                                                                log.append("\n\n ### Baixando Lista de Opções do Servidor....");
                                                                                           }
                                                                                    });
                                                                       //Baixar Opções do food
                                                                       grupoOpcoes.baixarDadosFood();
                                                                       // Both option controllers use their baixarDadosFood
                                                                       // variants, one after the other, under the single
                                                                       // options log line.
                                                                       opcoesProduto.baixarDadosFood();

                                                                                        runOnUiThread(new Runnable() {
                                                                                                              public void run() {

                                                                                                    log.append("\n\n ### Baixando Lista de Observações do Servidor....");
                                                            }
                                                              });
                                                                                             // Baixar observações do Servidor
                                                                        if (CONSTANTES.sincronizar_observacoes){
                                                                            // Taken when CONSTANTES.sincronizar_observacoes is
                                                                            // true. Otherwise the else branch calls
                                                                            // baixarDadosFoodObrigatoria, so exactly one
                                                                            // observation download runs in either case.
                                                                            observacao.baixarDados();
                                                                        }
                                                                        else {
                                                                            observacao.baixarDadosFoodObrigatoria();
                                                                        }

                                    // Queued only after every step has returned without throwing.
                                    // It restores the label, the enabled flag and the clickable
                                    // flag that were changed at the start.
                                    runOnUiThread(new Runnable() {
                                                          public void run() {

                                    log.append("\n\n Sincronização Finalizada com Sucesso! [Ok]");
                                    btnBaixar.setText("Baixar Dados do Servidor");
                                    btnBaixar.setEnabled ( true );
                                    btnBaixar.setClickable ( true );
                                                          }
                                          });

                                        } catch (final Exception e) {

                                                // Error path. e is final so the anonymous Runnable
                                                // can capture it. getMessage() can return null, and
                                                // string concatenation then appends the text null.
                                                // The button is restored exactly as on success, so
                                                // the user can retry. Data already stored by earlier
                                                // steps is not rolled back here.
                                                runOnUiThread(new Runnable() {
                                                                      public void run() {
                                        log.append("\n\n############ ERRO ############");
                                        log.append("\n\n"+e.getMessage());
                                        log.append("\n\n [ERRO] Sincronização Não Executada");
                                        btnBaixar.setText("Baixar Dados do Servidor");
                                        btnBaixar.setEnabled ( true );
                                        btnBaixar.setClickable ( true );
                                    }
                                              });

                                        }

                                }
                        }.start();

                } catch (Exception e) {
                        // Reached only if creating or starting the thread throws. Exceptions
                        // inside run are handled by the inner catch and never reach this one.
                        Tools.showMessage(BaixarDadosActivity.this,
                                "Atenção",
                                e.getMessage(),
                                null,
                                null,
                                "e");
                }
        }

}
