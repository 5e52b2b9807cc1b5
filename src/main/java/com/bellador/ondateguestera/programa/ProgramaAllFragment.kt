/*
 * Fragment that lists programmes in a RecyclerView, fed by three LiveData streams of
 * ProgramaViewModel. progs fills the adapter, loading shows or hides the progress bar, and errorP
 * shows a toast. The fetch runs only while progs holds no value, so a recreated view reuses the
 * list the fragment-scoped view model already has instead of fetching again.
 */
package com.bellador.ondateguestera.programa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellador.ondateguestera.R

/**
 * The programme list of station 125, each row with its title, description and start per day.
 */
class ProgramaAllFragment : Fragment() {

    private val viewModel: ProgramaViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_programa_all, container, false)
        val recycler = view.findViewById<RecyclerView>(R.id.recyclerProgramas)
        val progress = view.findViewById<ProgressBar>(R.id.progressProgramas)
        val adapter = ProgramaAdapter()
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter

        // Observers tied to viewLifecycleOwner are removed when the view is destroyed, so a later
        // value never reaches views that are gone.
        viewModel.progs.observe(viewLifecycleOwner) { adapter.setProgramas(it) }
        viewModel.loading.observe(viewLifecycleOwner) {
            progress.visibility = if (it) View.VISIBLE else View.GONE
        }
        // Shows the same toast for every value errorP emits; the value itself is not used.
        viewModel.errorP.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), "Error al cargar los programas", Toast.LENGTH_SHORT).show()
        }
        // Checking the current value avoids a second request after a configuration change, when
        // the view model survives but the view is rebuilt.
        if (viewModel.progs.value == null) viewModel.getProgramas(125)
        return view
    }

    private class ProgramaAdapter : RecyclerView.Adapter<ProgramaAdapter.Holder>() {

        private val programas = ArrayList<ProgramaModel>()

        /**
         * Copies the given list into the adapter's own, so later changes to lista do not show
         * until setProgramas runs again.
         */
        fun setProgramas(lista: ArrayList<ProgramaModel>) {
            programas.clear()
            programas.addAll(lista)
            notifyDataSetChanged()
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val titulo: TextView = view.findViewById(R.id.textTituloPrograma)
            val descripcion: TextView = view.findViewById(R.id.textDescripcionPrograma)
            val horario: TextView = view.findViewById(R.id.textHorarioPrograma)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_programa, parent, false))

        override fun getItemCount(): Int = programas.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val prog = programas[position]
            holder.titulo.text = prog.prog_titulo ?: ""
            holder.descripcion.text = prog.prog_descripcion ?: ""
            // Days in order from Lu to Do, each start time paired with its two-letter label.
            val dias = listOf(
                "Lu" to prog.prog_horario_lu, "Ma" to prog.prog_horario_ma,
                "Mi" to prog.prog_horario_mi, "Ju" to prog.prog_horario_ju,
                "Vi" to prog.prog_horario_vi, "Sa" to prog.prog_horario_sa,
                "Do" to prog.prog_horario_do)
            // Days whose time is null or blank are dropped. For example, lu "20:00" and vi "21:30"
            // with every other day empty give "Lu 20:00 · Vi 21:30". With no days at all the row
            // shows an empty string.
            holder.horario.text = dias.filter { !it.second.isNullOrBlank() }
                .joinToString(" · ") { "${it.first} ${it.second}" }
        }
    }
}
