package com.bellador.ondateguestera.programa

/**
 * One programme of `programa-app/{id}`. Each prog_horario_* holds the "HH:mm" start on that day,
 * empty when the programme does not air that day.
 */
class ProgramaModel {
    /**
     * Every field starts null and stays null when not filled. The list screen shows a null title,
     * description or day as empty.
     */
    var prog_titulo: String? = null
    var prog_descripcion: String? = null
    var prog_horario_lu: String? = null
    var prog_horario_ma: String? = null
    var prog_horario_mi: String? = null
    var prog_horario_ju: String? = null
    var prog_horario_vi: String? = null
    var prog_horario_sa: String? = null
    var prog_horario_do: String? = null
}
