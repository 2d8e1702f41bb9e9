/*
 * Shared static state and helpers for an Android app that reads a temperature and humidity logger
 * through text frames, keeping one logger record, its probes and three histories (temperatures,
 * humidities, incidents) in static fields. _process_globals must run first to set the constants,
 * empty containers and AGS folder paths; _inicialize then fills the device-type table and the
 * 256-entry CRC table that _getcrc and _checkcrc read. _config_load builds the settings map from
 * Config.txt, the encrypted default.dat or built-in defaults, then loads the language dictionary
 * that _translate reads. _readtrama picks a _traducetrama* method by command code, and each one
 * writes into _termografo, _arrayalias or a history list, while _regularizatramaentrada and
 * _regularizatramasalida remove and add byte stuffing on hex frames. Several date helpers set the
 * shared DateTime date and time formats as a side effect, so callers that need a given format must
 * set it again afterwards.
 */
package com.qualario.agstermoteltmobile;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import com.fm.fmwifi.FMWifi;

public class ags {
	private static ags mostCurrent = new ags();
	/**
	 * Load-state codes for the EstateLoad fields: _process_globals sets them to -1, 0 and 1. Each
	 * _inicialize_* method marks its object with _unloaded.
	 */
	public static int _unloaded = 0;
	public static int _loading = 0;
	public static int _loaded = 0;
	/**
	 * Set to 20 in _process_globals. It sizes _arrayalias and is the length to which
	 * _traducetramadl pads each probe bit mask.
	 */
	public static int _max_sondas = 0;
	/**
	 * These four limits are set in _process_globals to 100, 70, -50 and 10.
	 */
	public static int _max_temperatura_permitida = 0;
	public static int _temperatura_maxima_absoluta = 0;
	public static int _temperatura_minina_absoluta = 0;
	public static int _minutos_diff_perdida_datos = 0;
	/**
	 * One alias text per probe, with probe index 0 in slot 0. _traducetramada fills it and
	 * _inicialize_termografo resets every slot to "".
	 */
	public static String[] _arrayalias = null;
	/**
	 * Maps the device-type code, held as a string such as "5", to a display name. _inicialize
	 * fills it and _traducetramade reads it.
	 */
	public static Map _dispositivos = null;
	/**
	 * _traducetramadi reads this list by position, using the incident type number as the index. An
	 * index past the end throws, and that method catches and logs the error.
	 */
	public static List _tipoincidencias = null;
	public static int _tipoincidenciaselected = 0;
	/**
	 * The single logger being read. Every _traducetrama* method writes into this object, and
	 * _checkcrc reads its NumSerie.
	 */
	public static _nodotermografo _termografo = null;
	public static _nodohistoricotemp _historicot = null;
	public static _nodohistoricohumed _historicoh = null;
	public static _nodohistoricoincidencias _historicoi = null;
	public static ByteConverter _b = null;
	public static Phone _ph = null;
	public static Phone.PhoneId _pid = null;
	public static FMWifi _fwifi = null;
	/**
	 * Settings map. _config_default lists its keys, _config_load fills it, and _config_save writes
	 * it to disk.
	 */
	public static Map _config = null;
	public static String[] _devlangs = null;
	/**
	 * Twenty colour values, one per possible probe up to _max_sondas.
	 */
	public static int[] _colorsondas = null;
	/**
	 * Translation map from text keys to localized text, replaced by _lang_loaddiccionario and read
	 * by _translate.
	 */
	public static Map _diccionario = null;
	public static String _datemask = "";
	public static String _timemask = "";
	/**
	 * The device time-zone offset in ticks, kept as a string. For example, an offset of +2 hours
	 * is stored as "7200000". _fn_datetimetolocal parses it back and adds it.
	 */
	public static String _dateoffset = "";
	/**
	 * 256 CRC-16 table entries. They stay all zero until _createtablecrc runs from _inicialize.
	 */
	public static int[] _crctable = null;
	/**
	 * Text placed in front of the serial number and frame text before the CRC is computed in
	 * _checkcrc.
	 */
	public static String _scrckey = "";
	/**
	 * When true, _getdevkey returns its fixed key and ignores the DevKey stored in _config.
	 */
	public static boolean _masterkey = false;
	public static String _appname = "";
	public static String _urllicreg = "";
	public static String _urllicval = "";
	/**
	 * Folder paths under the external storage root: AGS itself and its Data, Reports, Files and
	 * Logs subfolders. _process_globals builds them.
	 */
	public static String _agsdir = "";
	public static String _datadir = "";
	public static String _reportsdir = "";
	public static String _scandir = "";
	public static String _logsdir = "";

	public static Object getObject() {
		// A code module has only static members, so no object exists that could be returned.
		throw new RuntimeException("Code module does not support this method.");
	}

	/**
	 * The text goes to the log, and is appended as one line to the file in the Logs folder.
	 */
	public static String _addlog(BA ba, String _filename, String _text)
			throws Exception {
		anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
		Common.Log(_text);
		_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
		// The third argument is the append flag, so each call adds to the end of the file and
		// creates the file on first use. The Logs folder must already exist for the open to
		// succeed.
		_tw.Initialize((java.io.OutputStream) (Common.File.OpenOutput(_logsdir, _filename, Common.True).getObject()));
		_tw.WriteLine(_text);
		// The writer is opened and closed on every call, so no stream stays open between log
		// lines.
		_tw.Close();
		return "";
	}

	/**
	 * Checks a received frame against its 4-hex-digit CRC. Every byte except the last two becomes
	 * one character; characters 3 to 6 hold the CRC. The checked text is _scrckey, then the logger
	 * serial padded to 5 digits, then the characters from index 8 on. For serial 123 the middle
	 * part is "00123". The frame needs at least 10 bytes, NumSerie must be numeric (it is set by a
	 * VF frame), and _crctable must already be built.
	 */
	public static boolean _checkcrc(BA ba, byte[] _trama) throws Exception {
		String _trama_ascii = "";
		int _crcvalue = 0;
		int _crccalc = 0;
		String _txt2crc = "";
		String _crcascii = "";

		// An empty or one-byte frame returns false without further checks.
		if (_trama.length > 1) {

			_trama_ascii = "";

			for (int _i = 0; _i <= _trama.length - 3; _i++) {

				_trama_ascii = _trama_ascii + BA.ObjectToString(Common.Chr(_trama[_i]));

			}

			_crcascii = _trama_ascii.substring((int) 3, (int) (3 + 5 - 1));

			_txt2crc = _scrckey + _fn_format0(ba, (int) (Double.parseDouble(_termografo.NumSerie)), "00000") + _trama_ascii.substring((int) 8);

			// The hex-string round trip gives back the same integer. Comparing the two values as
			// numbers makes the case of the hex digits in the frame irrelevant.
			_crccalc = Bit.ParseInt(Bit.ToHexString(_getcrc(ba, _txt2crc.getBytes("UTF-8"))), 16);

			_crcvalue = Bit.ParseInt(_crcascii, 16);

			if (_crccalc == _crcvalue) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	public static String _config_default(BA ba) throws Exception {

		_config.Put("DevLic", "");
		// DateTime.Add with -1 days dates the licence one day before now.
		_config.Put("DevDateLic", DateTime.Add(
				Common.DateTime.getNow(), (int) (0), (int) (0), (int) (-1)));
		_config.Put("DevKey", "");
		// The device ID and android_id are read from the phone at the time of the call, not from
		// storage.
		_config.Put("DevIMEI", _pid.GetDeviceId());
		_config.Put("DevID", _ph.GetSettings("android_id"));
		_config.Put("DevUser", "");
		_config.Put("DevLang", _getdefaultlanguage(ba));
		_config.Put("DevType", 0);
		_config.Put("DevFab", _ph.getManufacturer());
		_config.Put("DevMod", _ph.getModel());
		_config.Put("DevEmp", "");
		_config.Put("VistaEA", 0);
		_config.Put("TkPrinter", "");

		return "";
	}

	/**
	 * Settings come from the first source found: Config.txt in internal storage, then a non-empty
	 * encrypted default.dat in the data folder, then defaults. The refill that follows ensures the
	 * listed keys exist whatever the source was.
	 */
	public static String _config_load(BA ba) throws Exception {

		// Makes sure the map can accept Put calls on the default path. ReadMap on the first path
		// replaces the object anyway.
		if (_config.IsInitialized() == false) {
			_config.Initialize();
		}

		if (Common.File.Exists(Common.File.getDirInternal(), "Config.txt")) {

			// The loaded map replaces _config completely, so keys that are not in the file are
			// only restored by the GetDefault refill below.
			_config = Common.File.ReadMap(Common.File.getDirInternal(), "Config.txt");
		} else if (Common.File.Exists(_datadir, "default.dat")
				&& Common.File.Size(_datadir, "default.dat") > 0) {
			Map _dicaux = new Map();
			RandomAccessFile _raf = new RandomAccessFile();
			_dicaux.Initialize();

			_raf.Initialize(_datadir, "default.dat", false);

			// The file is opened at position 0 and must hold one encrypted serialized map, which
			// is cast to a map here.
			_dicaux.setObject((Map.MyMap) (_raf.ReadEncryptedObject("ENCRYPTION_PASSWORD", _raf.CurrentPosition)));

			_raf.Close();

			// Defaults are written first so that the loop below copies only keys that
			// _config_default knows about. Any other keys in the file are ignored.
			_config_default(ba);

			for (int _ind = 0; _ind <= _config.Keys().getSize() - 1; _ind++) {
				String _key = BA.ObjectToString(_config.Keys().Get(_ind));
				if (_dicaux.ContainsKey(_key)) {
					_config.Put(_key, _dicaux.Get(_key));
				}
			}
			// The device identifiers and the licence date are never taken from default.dat; they
			// are set fresh each time.
			_config.Put("DevIMEI", _pid.GetDeviceId());
			_config.Put("DevID", _ph.GetSettings("android_id"));
			_config.Put("DevDateLic",
					DateTime.Add(Common.DateTime.getNow(), (int) (0),
							(int) (0), (int) (-1)));
		} else {
			_config_default(ba);
		}

		// Each Put re-stores the value if present, or its default if missing. DevIMEI and DevID
		// are always overwritten with the current device values.
		_config.Put("DevLic", _config.GetDefault("DevLic", ""));
		_config.Put("DevDateLic", _config.GetDefault("DevDateLic", DateTime.Add(
				Common.DateTime.getNow(), (int) (0), (int) (0), (int) (-1))));
		_config.Put("DevKey", _config.GetDefault("DevKey", ""));
		_config.Put("DevIMEI", _pid.GetDeviceId());
		_config.Put("DevID", _ph.GetSettings("android_id"));
		_config.Put("DevUser", _config.GetDefault("DevUser", ""));
		_config.Put("DevLang",
				_config.GetDefault("DevLang", _getdefaultlanguage(ba)));
		_config.Put("DevType", _config.GetDefault("DevType", 0));
		_config.Put("DevFab",
				_config.GetDefault("DevFab", _ph.getManufacturer()));
		_config.Put("DevMod", _config.GetDefault("DevMod", _ph.getModel()));
		_config.Put("DevEmp", _config.GetDefault("DevEmp", ""));
		_config.Put("TkPrinter", _config.GetDefault("TkPrinter", ""));

		// The dictionary file is chosen from DevLang, so it has to load after DevLang is settled.
		_lang_loaddiccionario(ba);

		return "";
	}

	/**
	 * Saves settings in two places. First Config.txt is written in plain form, then the settings
	 * are merged into the encrypted default.dat: existing entries are read, every key of _config
	 * overwrites its entry, and keys found only in the file are kept. Returns false and logs the
	 * error on any exception, in which case Config.txt may already have been written.
	 */
	public static boolean _config_save(BA ba) throws Exception {
		try {

			Common.File.WriteMap(Common.File.getDirInternal(), "Config.txt", _config);

			// Escribimos en el fichero cifrado de licencias.
			Map _dicaux = new Map();
			_dicaux.Initialize();

			if (Common.File.Exists(_datadir, "default.dat")
					&& Common.File.Size(_datadir, "default.dat") > 0) {
				RandomAccessFile _raf = new RandomAccessFile();
				// The false argument is the read-only flag, so the file is opened for writing as
				// well as reading.
				_raf.Initialize(_datadir, "default.dat", false);
				_dicaux.setObject((Map.MyMap) (_raf
						.ReadEncryptedObject("ENCRYPTION_PASSWORD", _raf.CurrentPosition)));
				_raf.Close();
			}
			for (int _ind = 0; _ind <= _config.Keys().getSize() - 1; _ind++) {
				String _key = BA.ObjectToString(_config.Keys().Get(_ind));
				_dicaux.Put(_key, _config.Get(_key));
			}
			RandomAccessFile _raf_out = new RandomAccessFile();
			_raf_out.Initialize(_datadir,"default.dat", false);
			// The merged map is written at position 0, over the start of the existing file.
			_raf_out.WriteEncryptedObject(_dicaux.getObject(), "ENCRYPTION_PASSWORD", _raf_out.CurrentPosition);
			_raf_out.Close();

		} catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
			// The error is logged and recorded as the last exception, so the caller only sees the
			// false return value.
			Common.Log(BA.ObjectToString(Common.LastException(ba)));
			return false;
		}
		return true;
	}

	/**
	 * Fills _crctable for a table-driven CRC-16. For each index i the byte i is shifted to the top
	 * of 16 bits and processed for eight rounds: whenever bit 15 of crc XOR c is set, crc is
	 * shifted left and XORed with 4129, otherwise it is only shifted. For example, i = 1 gives c =
	 * 256, which reaches bit 15 only in the eighth round, so the entry is 4129; entry 0 is 0.
	 * Entries are not masked to 16 bits; _getcrc masks after each step.
	 */
	public static String _createtablecrc(BA ba, int _poly) throws Exception {

		int _crc = 0;
		int _c = 0;
		int _i = 0;
		int _j = 0;

		int step23 = 1;
		int limit23 = _crctable.length - 1;

		for (_i = 0; ((step23 > 0 && _i <= limit23) || (step23 < 0 && _i >= limit23)); _i = _i
				+ step23) {

			// Puts the index byte in bits 8 to 15, so the bit-15 test below looks at the data bits
			// from the top down.
			_c = Bit.ShiftLeft(_i, 8);

			_crc = 0;

			int step30 = 1;
			int limit30 = 7;

			for (_j = 0; ((step30 > 0 && _j <= limit30) || (step30 < 0 && _j >= limit30)); _j = _j
					+ step30) {

				if (0 != (Bit.And(Bit.Xor(_crc, (int) (_c)), 32768))) {

					// Polinomio CRC-CCITT (0x1021)
					_crc = Bit.Xor(Bit.ShiftLeft(_crc, 1), 4129);

				} else {

					_crc = Bit.ShiftLeft(_crc, 1);

				}

				// Moves the next data bit into bit 15 for the following round.
				_c = Bit.ShiftLeft(_c, 1);

			}

			_crctable[_i] = _crc;

		}

		return "";
	}

	public static String _extraerfechahexadecimal(BA ba, String _hex)
			throws Exception {

		// Devolvemos una fecha en DD/MM/AAAA partiendo de AAMMDD en hexadecimal

		String _s = _fn_format0(ba,(int) (_hextodec(ba, _hex)),"000000");

		// Example: hex "3840F" is 230415, which reads as YYMMDD and returns "15/04/2023". Invalid
		// hex becomes 0, which returns "00/00/2000".
		return _s.substring(4, 6) + "/" + _s.substring(2, 4) + "/20" + _s.substring(0, 2);
	}

	/**
	 * Decodes an 8-hex-digit timestamp. The value is padded to 10 decimal digits, read as
	 * yyMMddHHmm, and "20" is put in front. For example, "89568EBE" is 2304151230, which parses as
	 * 15 April 2023 12:30 in the device time zone. The global date format stays "yyyyMMddHHmm"
	 * after the call.
	 */
	public static long _extraerfechahorahexadecimalcampo(BA ba, String _hex)
			throws Exception {

		DateTime.setDateFormat("yyyyMMddHHmm");

		try {
			return DateTime.DateParse("20"
					+ _fn_format0(ba,_hextodec(ba, _hex),"0000000000"));

		} catch (Exception e) {
			(ba.processBA != null ? ba.processBA : ba).setLastException(e);

			// On a parse failure the result is 1 January 1900 at 00:00, so bad records still get a
			// date instead of stopping the caller.
			return DateTime.DateParse("190001010000");
		}

	}

	public static String _extraerhorahexadecimal(BA ba, String _hex)
			throws Exception {

		// Devolvemos una hora en HH:MM:SS partiendo de HHMMSS en hexadecimal

		String _s = _fn_format0(ba,(int) (_hextodec(ba, _hex)),"000000");

		// Example: hex "1E0A5" is 123045, which returns "12:30:45".
		return _s.substring(0, 2) + ":" + _s.substring(2, 4) + ":" + _s.substring(4, 6);
	}

	/**
	 * Pads on the right with _char until the length reaches _lon. Text that is already long enough
	 * is returned unchanged, never cut. For example, ("101", "0", 5) returns "10100". A _char
	 * longer than one character can make the result longer than _lon.
	 */
	public static String _fillcharsatend(BA ba, String _texto, String _char,
			int _lon) throws Exception {

		int _i = 0;
		int _cuantos = 0;
		try {

			_cuantos = _lon - _texto.length();

			if (_cuantos > 0) {

				int step11 = 1;
				int limit11 = _cuantos;

				for (_i = 1; ((step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11)); _i = _i
						+ step11) {

					_texto = _texto + _char;

				}

			}

		} catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);

			Common.Log("FillCharsAtEnd: " + Common.LastException(ba).getMessage());
		}

		return _texto;
	}

	public static String _fn_datetimetolocal(BA ba, long _fechahora)
			throws Exception {

		// Sets the shared formats to dd/MM/yyyy and HH:mm:ss, adds the stored zone offset in ticks
		// to the time, and formats the result. With an offset of "3600000", a time at 10:00 is
		// shown as 11:00.
		DateTime.setDateFormat("dd/MM/yyyy");

		DateTime.setTimeFormat("HH:mm:ss");

		// Objetos temporales
		long _fecha = 0L;
		String _datestr = "";

		// Aplicamos el offset horario
		_fecha = (long) (_fechahora + Double.parseDouble(_dateoffset));

		// Obtenemos los diferentes datos textualmente
		_datestr = DateTime.Date(_fecha) + " " + DateTime.Time(_fecha);

		return _datestr;
	}

	/**
	 * Expects text like "15/04/2023 12:30:45". The global date and time formats are set to match
	 * before DateTimeParse is called.
	 */
	public static long _fn_datetimetolong(BA ba, String _fechahora)
			throws Exception {

		// Devolvemos un LONG con la Fecha/hora LOCAL.
		DateTime.setDateFormat("dd/MM/yyyy");

		DateTime.setTimeFormat("HH:mm:ss");

		// Objetos temporales
		String _fstr = "";
		String _hstr = "";

		// Separamos la fecha y la hora
		_fstr = _fechahora.substring((int) 0, (int) (0 + 10));
		// Character 10 is the separator and is skipped. Input shorter than 11 characters throws
		// here.
		_hstr = _fechahora.substring((int) (10 + 1));

		return DateTime.DateTimeParse(_fstr, _hstr);
	}

	/**
	 * Formats ticks in the device zone with no offset added, and leaves the shared formats set to
	 * dd/MM/yyyy and HH:mm:ss.
	 */
	public static String _fn_datetimetostring(BA ba, long _fechahora)
			throws Exception {

		DateTime.setDateFormat("dd/MM/yyyy");

		DateTime.setTimeFormat("HH:mm:ss");

		// Objetos temporales
		String _datestr = "";

		// Obtenemos los diferentes datos textualmente
		_datestr = DateTime.Date(_fechahora) + " " + DateTime.Time(_fechahora);

		return _datestr;
	}

	/**
	 * Only the length of _format matters; its characters are never read. Zeros are added on the
	 * left until that length is reached, so 123 with "00000" gives "00123", while longer numbers
	 * are left as they are: 1234567 gives "1234567".
	 */
	public static String _fn_format0(BA ba, long _valorin, String _format)
			throws Exception {

		String _result = "";

		_result = BA.NumberToString(_valorin);

		// Rellenamos con ceros por la izquierda hasta la longitud del formato
		while (_result.length() < _format.length()) {
			_result = "0" + _result;
		}

		return _result;
	}

	public static String _fn_normalizartexto(BA ba, String _texto)
			throws Exception {

		/*
		 * Funcion para normalizar textos, es decir, transformar su contenido a
		 * caracteres seguros de 7 bits.
		 */

		String _taux = "";
		String _validos = "";

		_taux = "";

		// Only ASCII digits, letters, '-' and '_' are kept. Spaces, punctuation and accented
		// letters are dropped, so "Cámara 1" becomes "Cmara1".
		_validos = "0123456789-ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_";

		int step10 = 1;
		int limit10 = _texto.length() - 1;

		for (int _i = 0; ((step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10)); _i = _i
				+ step10) {
			if (_validos.indexOf(BA.ObjectToString(Character.valueOf(_texto.charAt(_i)))) > -1) {

				_taux = _taux + BA.ObjectToString(_texto.charAt(_i));

			}
		}

		return _taux;
	}

	public static int _getappversion(BA ba) throws Exception {

		// Funcion para obtener la version de la aplicacion

		PackageManagerWrapper _p_desc = new PackageManagerWrapper();

		// Reads the versionCode of this app's own package. _getappversionname below reads the
		// versionName in the same way.
		return _p_desc.GetVersionCode("com.qualario.agstermoteltmobile");
	}

	public static String _getappversionname(BA ba) throws Exception {

		// Funcion para obtener la version de la aplicacion

		PackageManagerWrapper _p_desc = new PackageManagerWrapper();

		return _p_desc.GetVersionName("com.qualario.agstermoteltmobile");
	}

	/**
	 * Computes a 3-character uppercase hex code from the serial modulo 4095. For example, 5000
	 * gives 905, which is "389", and 10 gives "00A". The remainder is at most 4094 (FFE), so the
	 * result never has more than three digits.
	 */
	public static String _getclaveoperaciones(BA ba, int _serialnumber)
			throws Exception {

		// Funcion para calcular la clave de operaciones
		String _cod = "";

		_cod = Bit.ToHexString(_serialnumber % 4095);
		while (_cod.length() < 3) {
			_cod = "0" + _cod;
		}

		return _cod.toUpperCase();
	}

	/**
	 * Table-driven CRC-16 starting at 65535, processing bytes from the first to the last. Each
	 * step XORs the high byte of crc with the data byte to pick a table entry, then XORs the entry
	 * with crc shifted left 8 and keeps the low 16 bits. An empty array returns 65535. _crctable
	 * must be filled first, or every byte looks up a zero entry.
	 */
	public static int _getcrc(BA ba, byte[] _trama) throws Exception {

		int _crc = 0;
		int _c = 0;
		int _i = 0;

		_crc = 65535;

		int step6 = 1;
		int limit6 = _trama.length - 1;

		for (_i = 0; ((step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6)); _i = _i
				+ step6) {

			// Masking the byte with 255 turns negative Java bytes into the indexes 128 to 255.
			_c = Bit.Xor(Bit.And(255, Bit.ShiftRight(_crc, 8)),
					Bit.And(255, _trama[_i]));

			_crc = Bit.And(Bit.Xor(Bit.ShiftLeft(_crc, 8), _crctable[_c]),
					65535);

		}

		return _crc;
	}

	/**
	 * Returns the index into _devlangs for the system locale: es 0, fr 2, de 3, it 4, pt 5, ca 6,
	 * and any other language 1. _lang_loaddiccionario uses this number in the dictionary file
	 * name.
	 */
	public static int _getdefaultlanguage(BA ba) throws Exception {

		Reflection _r = new Reflection();
		String _currlang = "";

		_r.Target = _r.RunStaticMethod("java.util.Locale", "getDefault",
				(Object[]) Common.Null, (String[]) Common.Null);
		_currlang = BA.ObjectToString(_r.RunMethod("getLanguage"));

		switch (BA.switchObjectToInt(_currlang, "es", "fr", "de", "it", "pt",
				"ca")) {
		case 0:
			return 0;
		case 1:
			return 2;
		case 2:
			return 3;
		case 3:
			return 4;
		case 4:
			return 5;
		case 5:
			return 6;
		default:
			return 1;
		}
	}

	/**
	 * The key is chosen in this order: the fixed master key when _masterkey is set, then a fixed
	 * fallback when DevKey is missing or empty, then the stored DevKey.
	 */
	public static String _getdevkey(BA ba) throws Exception {

		if (_masterkey == true) {
			return "MASTER_DEV_KEY";
		} else {
			if ((_config.GetDefault("DevKey", "")
					.equals((""))) == true) {
				return "30303030303030303030";
			} else {
				return BA.ObjectToString(_config.Get("DevKey"));
			}
		}
	}

	/**
	 * Reverses the text character by character, so "0011" becomes "1100" and an empty string stays
	 * empty. _traducetramadl uses it to put probe 1's bit first in a mask.
	 */
	public static String _getreversestring(BA ba, String _intext)
			throws Exception {

		String _outtext = "";
		int _longtext = 0;

		_longtext = _intext.length();
		_outtext = "";

		int step3 = -1;
		int limit3 = 0;

		for (int _i = _longtext - 1; ((step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3)); _i = _i
				+ step3) {

			_outtext = _outtext + _intext.substring((int) _i, (int) (_i + 1));

		}

		return _outtext;
	}

	/**
	 * Returns the display density factor (for example 1.5 or 2.0), read by reflection from the
	 * context's display metrics.
	 */
	public static float _getscale(BA ba) throws Exception {
		Reflection r = new Reflection();
		r.Target = r.GetContext(ba.processBA != null ? ba.processBA : ba);
		r.Target = r.RunMethod("getResources");
		r.Target = r.RunMethod("getDisplayMetrics");
		return (float) BA.ObjectToNumber(r.GetField("density"));
	}

	/**
	 * Converts hex to binary using 4 bits per pair of digits. An odd-length input first gets a
	 * leading zero, so each pair must be at most "0F": a larger byte produces more than 4 binary
	 * digits, and the padding substring then throws. _hextobin always calls this with one digit,
	 * so for example "A" becomes "0A", which gives "1010".
	 */
	public static String _hexchartobin(BA ba, String _hex) throws Exception {

		String _binout = "";
		String _binaux = "";
		String _binfil = "";

		// Completamos hasta un numero par de digitos
		if (_hex.length() % 2 == 1) {
			_hex = "0" + _hex;
		}

		int step4 = 2;
		int limit4 = _hex.length() - 1;

		for (int _i = 0; ((step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4)); _i = _i
				+ step4) {

			// ToBinaryString drops leading zeros, so 3 gives "11".
			_binaux = Bit.ToBinaryString(Bit.ParseInt(_hex.substring((int) _i, (int) (_i + 2)), 16));

			// "0000" minus as many characters as the bits produced supplies the missing leading
			// zeros, so "11" becomes "0011".
			_binfil = "0000";

			// Agregamos los 0 que faltan por la izquierda
			_binfil = _binfil.substring((int) (_binaux.length())) + _binaux;

			_binout = _binout + _binfil;

		}

		return _binout;
	}

	/**
	 * Walks the hex string from its last digit to its first, putting each 4-bit group in front of
	 * the result. The output has 4 bits per digit with the most significant first, so "1F" gives
	 * "00011111". An empty string returns "".
	 */
	public static String _hextobin(BA ba, String _dechex) throws Exception {

		String _binout = "";

		int _i = 0;

		int step4 = -1;
		int limit4 = 1;

		for (_i = _dechex.length(); ((step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4)); _i = _i
				+ step4) {
			_binout = _hexchartobin(ba,_dechex.substring((int) (_i - 1), _i)) + _binout;

		}

		return _binout;
	}

	/**
	 * Invalid or empty hex is logged and returns 0 instead of throwing, so callers cannot tell a
	 * bad field from a real zero.
	 */
	public static long _hextodec(BA ba, String _hex) throws Exception {

		try {

			// Funcion para pasar de hexadecimal a decimal
			// Parsed as a long: dates from 2022 on (yyMMddHHmm over 2147483647) overflow an int.
			return Long.parseLong(_hex, 16);

		} catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);

			Common.Log("HexToDec: " + Common.LastException(ba).getMessage());
		}

		return 0;
	}

	/**
	 * Sets up the lookup tables. This must run after _process_globals and before any CRC is
	 * computed. Initialize on _tipoincidencias leaves that list empty.
	 */
	public static String _inicialize(BA ba) throws Exception {

		// Inicializamos la tabla de incidencias
		_tipoincidencias.Initialize();

		// Tabla de conversion de dispositivos

		_dispositivos.Initialize();
		// Keys are strings because _traducetramade looks them up with a substring of the frame
		// field.
		_dispositivos.Put("1", "MTi");
		_dispositivos.Put("4", "Gv200");
		_dispositivos.Put("5", "Termotel");
		_dispositivos.Put("6", "ITAC");

		// Tabla CRC
		_createtablecrc(ba,65535);

		return "";
	}

	/**
	 * Initialize sets EstateLoad to 0, which equals _loading. The explicit assignment afterwards
	 * marks the history as _unloaded. The other two history resets follow the same pattern.
	 */
	public static String _inicialize_historicoh(BA ba) throws Exception {
		_historicoh.Initialize();
		_historicoh.Humeds.Initialize();
		_historicoh.EstateLoad = _unloaded;
		return "";
	}

	public static String _inicialize_historicoi(BA ba) throws Exception {
		_historicoi.Initialize();
		_historicoi.Incidencias.Initialize();
		_historicoi.EstateLoad = _unloaded;
		return "";
	}

	public static String _inicialize_historicot(BA ba) throws Exception {
		_historicot.Initialize();
		_historicot.Temps.Initialize();
		_historicot.EstateLoad = _unloaded;
		return "";
	}

	/**
	 * Resets the logger to empty values and no probes, marks it _unloaded, clears every alias
	 * slot, and resets all three histories. This is needed before reading a new logger, because
	 * the translators only add to or update existing state.
	 */
	public static String _inicialize_termografo(BA ba) throws Exception {
		// Inicializamos el termografo
		_termografo.Initialize();
		_termografo.Sondas.Initialize();
		_termografo.Sondas.Clear();
		_termografo.EstateLoad = _unloaded;

		_arrayalias = new String[(int) (_max_sondas)];
		java.util.Arrays.fill(_arrayalias, "");

		// Inicializamos los historicos
		_inicialize_historicot(ba);
		_inicialize_historicoh(ba);
		_inicialize_historicoi(ba);

		return "";
	}

	/**
	 * Converts a dip value to pixels by multiplying by the display density and rounding half up.
	 * For example, density 1.5 and 15 dips gives 22.5 + 0.5, which is 23 pixels.
	 */
	public static int _inttodip(BA ba, int _valor) throws Exception {

		Reflection r = new Reflection();
		int pxls = 0;

		r.Target = r.GetContext(ba.processBA != null ? ba.processBA : ba);
		r.Target = r.RunMethod("getResources");
		r.Target = r.RunMethod("getDisplayMetrics");
		float density = (float) BA.ObjectToNumber(r.GetField("density"));

		pxls = (int) ((density * _valor) + 0.5);

		return pxls;
	}

	/**
	 * Loads the asset "lang" + DevLang + ".txt"; for example, DevLang 2 loads lang2.txt. If the
	 * file is missing, the previous dictionary stays in place, and when that is empty _translate
	 * returns every key unchanged.
	 */
	public static String _lang_loaddiccionario(BA ba) throws Exception {

		if (_diccionario.IsInitialized() == false) {
			_diccionario.Initialize();
		}

		if (Common.File
				.Exists(
						Common.File.getDirAssets(),
						"lang" + BA.ObjectToString(_config.Get("DevLang"))
								+ ".txt")) {

			_diccionario = Common.File.ReadMap(Common.File.getDirAssets(),
					"lang" + BA.ObjectToString(_config.Get("DevLang"))
							+ ".txt");
		}

		return "";
	}

	/**
	 * Adds spaces on the left up to _tamano and never shortens the text. _rpad below pads on the
	 * right and also cuts long text.
	 */
	public static String _lpad(BA ba, String _texto, int _tamano)
			throws Exception {

		while (_texto.length() < _tamano) {
			_texto = " " + _texto;
		}

		return _texto;
	}

	/**
	 * Sets every static field to its starting value and must run before any other method in this
	 * module. The date and time masks save the formats in effect at startup, and the offset is the
	 * zone offset in hours multiplied by the ticks per hour.
	 */
	public static String _process_globals() throws Exception {
		ags._unloaded = (int) (-1);
		ags._loading = (int) (0);
		ags._loaded = (int) (1);
		ags._max_sondas = (int) (20);
		ags._max_temperatura_permitida = (int) (100);
		ags._temperatura_maxima_absoluta = (int) (70);
		ags._temperatura_minina_absoluta = (int) (-50);
		ags._minutos_diff_perdida_datos = (int) (10);
		ags._arrayalias = new String[(int) (_max_sondas)];
		java.util.Arrays.fill(_arrayalias, "");
		ags._dispositivos = new Map();
		ags._tipoincidencias = new List();
		ags._tipoincidenciaselected = 0;
		ags._termografo = new _nodotermografo();
		ags._historicot = new _nodohistoricotemp();
		ags._historicoh = new _nodohistoricohumed();
		ags._historicoi = new _nodohistoricoincidencias();
		ags._b = new ByteConverter();
		ags._ph = new Phone();
		ags._pid = new Phone.PhoneId();
		ags._fwifi = new FMWifi();
		ags._config = new Map();
		ags._devlangs = new String[] { "(ES) Espa\u00F1ol", "(EN) English",
				"(FR) Fran\u00E7aise", "(DE) Deutsch ", "(IT) Italiano",
				"(PT) Portugu\u00EAs", "(CA) Catal\u00E1n" };
		ags._colorsondas = new int[] { -16776961, -16728064, -16727872,
				-4145152, -4177920, -4194112, -4194304, -32768, -65536,
				-8323073, -8355712, -8355840, -256, -8355585, -32513, -8323200,
				-7357301, -65281, -12042869, -10185235 };
		ags._diccionario = new Map();
		ags._datemask = DateTime.getDateFormat();
		ags._timemask = DateTime.getTimeFormat();
		ags._dateoffset = BA.NumberToString((DateTime.getTimeZoneOffset() * DateTime.TicksPerHour));
		ags._crctable = new int[(int) (256)];
		ags._scrckey = "";
		ags._scrckey = "";
		ags._masterkey = false;
		ags._appname = "AGSTermotelLTMobile";
		ags._urllicreg = "http://lic.example/registrar_usuario.aspx";
		ags._urllicval = "http://lic.example:/validar_registro.aspx";
		ags._agsdir = Common.File.Combine(Common.File.getDirRootExternal(),
				"AGS");
		ags._datadir = Common.File.Combine(
				Common.File.Combine(Common.File.getDirRootExternal(), "AGS"),
				"Data");
		ags._reportsdir = Common.File.Combine(
				Common.File.Combine(Common.File.getDirRootExternal(), "AGS"),
				"Reports");
		ags._scandir = Common.File.Combine(
				Common.File.Combine(Common.File.getDirRootExternal(), "AGS"),
				"Files");
		ags._logsdir = Common.File.Combine(
				Common.File.Combine(Common.File.getDirRootExternal(), "AGS"),
				"Logs");
		return "";
	}

	/**
	 * Routes one frame and returns its command code. A frame that starts with "02" and ends with
	 * "03" is read as hex, with the code at characters 4 and 5; it must be at least 6 characters
	 * long. Only "E9" is recognised in that form, and it triggers no action. Any other frame is
	 * split on ':' and field 0 is the code, so "DE:x:A5:y" gives "DE". Unknown codes are logged.
	 */
	public static String _readtrama(BA ba, String _trama) throws Exception {

		String _codigo = "";
		String[] _tramos1 = null;

		if ((_trama.startsWith("02")) && (_trama.endsWith("03"))) {

			// Vemos el comando de la trama asi como si hay algún tipo de
			// identificación
			_codigo = _trama.substring((int) 4, (int) (4 + 2));

			switch (BA.switchObjectToInt(_codigo, "E9")) {
			case 0:
				break;
			default:
				Common.Log("Trama NO Traducida: " + _trama);
				break;

			}

		} else {
			// Separamos la trama por los diferentes tramos.
			_tramos1 = Regex.Split(":", _trama);

			// Vemos el comando de la trama asi como si hay algún tipo de
			// identificación
			_codigo = _tramos1[0];

			// Every translator reads its data from field 2 onward and never reads field 1.
			switch (BA.switchObjectToInt(_codigo, "VF", "MT", "DE", "TM", "AS",
					"DA", "VS", "CS", "EA", "DL", "DI")) {
			case 0:
				// Lee la version de firmware
				_traducetramavf(ba, _tramos1);
				break;
			case 1:
				// Lee la matrícula del termografo
				_traducetramamt(ba, _tramos1);
				break;
			case 2:
				// Lee el tipo de dispositivo
				_traducetramade(ba, _tramos1);
				break;
			case 3:
				// Lee la fecha y hora del termografo
				_traducetramatm(ba, _tramos1);
				break;
			case 4:
				// Lee las sondas dadas de alta
				_traducetramaas(ba, _tramos1);
				break;
			case 5:
				// Traduce la descripcion de las sondas
				_traducetramada(ba, _tramos1);
				break;
			case 6:
				// Traduce la versión de firmware de las sondas
				_traducetramavs(ba, _tramos1);
				break;
			case 7:
				// Traduce los datos de escalado de las sondas
				_traducetramacs(ba, _tramos1);
				break;
			case 8:
				// Traduce el estado de entradas/salidas/alarmas
				_traducetramaea(ba, _tramos1);
				break;
			case 9:
				// Traduce los datos tomados
				_traducetramadl(ba, _tramos1);
				break;
			case 10:
				// Traduce el historico de incidencias
				_traducetramadi(ba, _tramos1);
				break;
			default:
				Common.Log("Trama NO Traducida: " + _trama);
				break;

			}
		}

		return _codigo;
	}

	/**
	 * Removes byte stuffing from a hex frame. The pairs are first joined with spaces so that each
	 * pattern can only match whole bytes. "A7" is restored to "00" before "10 80" becomes "A7", so
	 * restored A7 bytes are not turned into zeros. For example, "1082A71090" becomes "020010". The
	 * input must have an even length, or the last substring throws.
	 */
	public static String _regularizatramaentrada(BA ba, String _trama)
			throws Exception {

		// Regularizamos la entrada de datos
		// eliminando los espacios

		String _aux = "";

		_aux = "";

		int step3 = 2;
		int limit3 = _trama.length() - 1;

		for (int _i = 0; ((step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3)); _i = _i
				+ step3) {

			if (_i > 0) {

				_aux = _aux + " ";
			}

			_aux = _aux + _trama.substring((int) _i, (int) (_i + 2));

		}

		_aux = _aux.replace("A7", "00");
		_aux = _aux.replace("10 82", "02");
		_aux = _aux.replace("10 83", "03");
		_aux = _aux.replace("10 80", "A7");
		_aux = _aux.replace("10 30", "0D");
		// An escaped 10 is undone last, so it never joins the byte after it.
		_aux = _aux.replace("10 90", "10");
		_aux = _aux.replace(" ", "");
		return _aux;
	}

	/**
	 * Applies byte stuffing, the reverse of _regularizatramaentrada: 00, 02, 03, A7, 10 and 0D are
	 * replaced by their escaped forms, so "020010" becomes "1082A71090". The input must have an
	 * even length. Matching uses uppercase hex, so lowercase pairs are copied unchanged.
	 */
	public static String _regularizatramasalida(BA ba, String _trama)
			throws Exception {
		String[] _tramos = null;
		int _i = 0;
		int _n = 0;

		_tramos = new String[(int) ((_trama.length() / (double) 2))];
		java.util.Arrays.fill(_tramos, "");

		// Partimos la trama en pares de digitos hexadecimales
		for (_i = 0; _i <= _trama.length() - 1; _i = _i + 2) {

			_tramos[_n] = _trama.substring((int) _i,(int) (_i + 2));
			_n++;

		}

		StringBuilderWrapper _sb = new StringBuilderWrapper();
		_sb.Initialize();

		int step7 = 1;
		int limit7 = _tramos.length - 1;

		for (_i = 0; ((step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7)); _i = _i
				+ step7) {

			switch (BA.switchObjectToInt(_tramos[(int) (_i)], "00", "02", "03", "A7", "10", "0D")) {
			case 0:

				_sb.Append("A7");

				break;

			case 1:

				_sb.Append("1082");

				break;

			case 2:

				_sb.Append("1083");

				break;

			case 3:

				_sb.Append("1080");

				break;

			case 4:

				_sb.Append("1090");

				break;

			case 5:

				_sb.Append("1030");

				break;

			default:

				_sb.Append(_tramos[(int) (_i)]);

				break;

			}

		}

		return _sb.ToString();
	}

	public static String _rpad(BA ba, String _texto, int _tamano)
			throws Exception {

		if (_texto.length() > _tamano) {

			_texto = _texto.substring((int) 0, (int) (0 + _tamano));

		} else {

			while (_texto.length() < _tamano) {

				_texto = _texto + " ";

			}

		}

		return _texto;
	}

	public static String _setshowwhenlocked(BA ba, boolean _show)
			throws Exception {

		Reflection _r = new Reflection();
		_r.Target = _r.GetActivity(ba.processBA != null ? ba.processBA : ba);
		_r.Target = _r.RunMethod("getWindow");

		if (_show == true) {
			// The same flag value is added when _show is true and cleared when it is false, so one
			// call undoes the other.
			_r.RunMethod2("addFlags", BA.NumberToString(6815872),
					"java.lang.int");
		} else {
			_r.RunMethod2("clearFlags", BA.NumberToString(6815872),
					"java.lang.int");
		}

		return "";
	}

	/**
	 * Handles an AS frame, which lists registered probes. Field i holds a prefix letter and a
	 * serial number for probe alias i-1. Current probes are re-keyed by serial, so a probe that
	 * moves to another slot keeps its calibration and readings. A non-empty serial reuses or
	 * creates a node and sets its alias; an empty one drops whichever probe held that alias.
	 * Probes whose slot is not mentioned stay. For example, "A123", "B", "C456" give serial 123 at
	 * alias 1, nothing at alias 2 and serial 456 at alias 3.
	 */
	public static String _traducetramaas(BA ba, String[] _tramos)
			throws Exception {

		Map _asdicaux = new Map();

		// Every field is written to Tramas.log, and each line opens and closes the file. The CS,
		// DA, EA and VS handlers log their fields in the same way.
		_addlog(ba, "Tramas.log", "TraduceTramaAS Tramos.Length "
				+ BA.NumberToString(_tramos.length));
		int step7 = 1;
		int limit7 = _tramos.length - 1;

		for (int _i = 0; ((step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7)); _i = _i
				+ step7) {

			_addlog(ba, "Tramas.log", "TraduceTramaAS Tramos(" + BA.NumberToString(_i)
					+ ") = " + _tramos[(int) (_i)]);

		}

		// La traducción será correcta si tenemos al menos 3 tramos
		if (_tramos.length >= 3) {

			// Inicializamos el array auxiliar con las sondas actuales
			_asdicaux.Initialize();
			// Sondas is keyed by Alias, so it is re-keyed by NumSerie here to match probes across
			// slots.
			for (int _a = 0; _a <= _termografo.Sondas.Keys().getSize() - 1; _a++) {

				Object _i = _termografo.Sondas.Keys().Get(_a);

				Object _key = _i;
				_nodosonda _t = (_nodosonda) (_termografo.Sondas.Get(_key));
				_asdicaux.Put(_t.NumSerie, _t);
			}

			int step26 = 1;
			int limit26 = (_tramos.length - 1);
			for (int _i = 2; ((step26 > 0 && _i <= limit26) || (step26 < 0 && _i >= limit26)); _i = _i
					+ step26) {
				// Habilitamos la sonda
				if (_tramos[(int) (_i)].substring((int) 1).length() > 0) {
					_nodosonda _sondatemp = new _nodosonda();

					// Vemos si la sonda ya existia

					String _numsonda = _tramos[(int) (_i)].substring((int) (1));
					if (_asdicaux.ContainsKey(_numsonda)) {
						// Si existe la metemos en la temp
						_sondatemp = (_nodosonda) (_asdicaux.Get(_numsonda));
					} else {
						_sondatemp.Initialize();
						_sondatemp.NumSerie = _tramos[(int) (_i)]
								.substring((int) (1));
						_asdicaux.Put(_sondatemp.NumSerie, _sondatemp);
					}

					_sondatemp.Alias = (int) (_i - 1);
				} else { // En caso de que esté a cero ver si estaba dado de
							// alta antes para deshabilitarlo
					if (_termografo.Sondas.ContainsKey(_i - 1)) {
						_nodosonda _sondatemp = (_nodosonda) (_termografo.Sondas
								.Get(_i - 1));

						// Borramos la sonda directamente del temporal
						_asdicaux.Remove(_sondatemp.NumSerie);
					}
				}

			}

			// Modificamos el termografo de acuerdo con los datos del temporal
			_termografo.Sondas.Clear();
			for (int _a = 0; _a <= _asdicaux.Keys().getSize() - 1; _a++) {

				Object _i = _asdicaux.Keys().Get(_a);

				Object _key = _i;
				_nodosonda _t = (_nodosonda) (_asdicaux.Get(_key));
				_termografo.Sondas.Put(_t.Alias, _t);
			}

		}

		return "";
	}

	/**
	 * Handles a CS frame for one probe. Field 2 holds a letter and the probe index, and MaxSondas
	 * is raised to the largest index seen. Fields 3 and 4 hold temperature and humidity
	 * calibration as a letter, a 7-digit offset and a 7-digit slope, each decoded as value / 10000
	 * - 200. For example, "X20050002010000" gives offset 0.5 and slope 1.0. Only a probe already
	 * in Sondas is updated, and its node is changed in place.
	 */
	public static String _traducetramacs(BA ba, String[] _tramos)
			throws Exception {

		_addlog(ba, "Tramas.log", "TraduceTramaCS Tramos.Length "
				+ BA.NumberToString(_tramos.length));
		int step7 = 1;
		int limit7 = _tramos.length - 1;

		for (int _i = 0; ((step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7)); _i = _i
				+ step7) {

			_addlog(ba, "Tramas.log", "TraduceTramaCS Tramos("
					+ BA.NumberToString(_i) + ") = " + _tramos[(int) (_i)]);

		}

		// Vemos la sonda que está leyendo el termografo.

		if ((_tramos.length >= 3) && (_tramos[(int) (2)].length() > 1)) {
			// Common.Max returns a double, so the larger value is cast back to int. A field "A05"
			// gives 5.
			_termografo.MaxSondas = (int) (Common.Max(_termografo.MaxSondas,
					(int) (Double.parseDouble(_tramos[(int) (2)].substring((int) 1)))));
		}

		// Si la sonda está dada de alta procesamos los datos en esta sonda
		if ((_tramos.length >= 5) && (_tramos[(int) (2)].length() > 1)
				&& ((_tramos[(int) (3)].length() == 15) || (_tramos[(int) (4)]
						.length() == 15))) {

			int _sondaidx = (int) (Double.parseDouble(_tramos[(int) (2)]
					.substring((int) 1)));

			_nodosonda _sondatemp = new _nodosonda();

			if (_termografo.Sondas.ContainsKey(_sondaidx)) {

				_sondatemp = (_nodosonda) (_termografo.Sondas.Get(_sondaidx));

				if (_tramos[(int) (3)].length() == 15) {
					_sondatemp.T_Offset = (float) ((int) Double
							.parseDouble(_tramos[3].substring(1, 8)) / 10000.0 - 200.0);
					_sondatemp.T_Slope = (float) ((int) Double
							.parseDouble(_tramos[3].substring(8)) / 10000.0 - 200.0);
				}
				if (_tramos[(int) (4)].length() == 15) {
					_sondatemp.H_Offset = (float) ((int) Double
							.parseDouble(_tramos[4].substring(1, 8)) / 10000.0 - 200.0);
					_sondatemp.H_Slope = (float) ((int) Double
							.parseDouble(_tramos[4].substring(8)) / 10000.0 - 200.0);
				}

			}
		}

		return "";
	}

	/**
	 * Handles a DA frame of probe aliases: field i+2 holds the alias for slot i after a one-letter
	 * prefix. The prefix is 'A'+i for the first ten slots and 'B'+i after that, so slot 10 expects
	 * 'L' and 'K' is never used. A field whose prefix does not match leaves the slot unchanged; an
	 * empty field clears it. For example, "CCamara" in slot 2 stores "Camara".
	 */
	public static String _traducetramada(BA ba, String[] _tramos)
			throws Exception {

		int _i = 0;

		_addlog(ba, "Tramas.log", "TraduceTramaDA Tramos.Length "
				+ BA.NumberToString(_tramos.length));
		int step8 = 1;
		int limit8 = _tramos.length - 1;

		for (_i = 0; ((step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8)); _i = _i
				+ step8) {

			_addlog(ba, "Tramas.log", "TraduceTramaDA Tramos("
					+ BA.NumberToString(_i) + ") = " + _tramos[(int) (_i)]);

		}

		if (_tramos.length >= 3) {

			int step17 = 1;
			// The loop stops at whichever is shorter, the data fields or the alias array, so extra
			// fields are ignored.
			int limit17 = Math.min(_tramos.length - 2, _arrayalias.length) - 1;

			for (_i = 0; ((step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17)); _i = _i
					+ step17) {

				if (_tramos[_i + 2].length() > 0) {

					if (_i < 10) {
						if (_tramos[_i + 2].startsWith(BA
								.ObjectToString(Common.Chr((int) (_i + 65)))) == true) {
							_arrayalias[(int) (_i)] = _tramos[_i + 2]
									.substring((int) (1));
						}
					} else {
						if (_tramos[_i + 2].startsWith(BA
								.ObjectToString(Common.Chr((int) (_i + 66)))) == true) {
							_arrayalias[(int) (_i)] = _tramos[_i + 2]
									.substring((int) (1));
						}
					}
				} else {
					_arrayalias[(int) (_i)] = "";
				}

			}
		}

		return "";
	}

	/**
	 * Handles a DE frame. Field 2 must start with 'A', and the rest is looked up in _dispositivos,
	 * so "A5" stores the name kept under "5". An unknown code leaves Dispositivo unchanged. The
	 * frame needs at least four fields.
	 */
	public static String _traducetramade(BA ba, String[] _tramos)
			throws Exception {

		// Vemos el tipo de dispositivo que es el termografo
		if ((_tramos.length >= 4) && (_tramos[(int) (2)].startsWith("A"))) {
			if (_dispositivos.ContainsKey(_tramos[(int) (2)].substring((int) 1))) {
				_termografo.Dispositivo = BA
						.ObjectToString(_dispositivos.Get(_tramos[2]
								.substring((int) 1)));
			}
		}

		return "";
	}

	/**
	 * Handles a DI frame. Field 2 is a hex string: its first digit is the incident type, and the
	 * rest is a run of records whose layout depends on the type. Each record becomes one node
	 * appended to _historicoi.Incidencias. Types 0, 6 and 15 are ignored. Any exception, such as a
	 * truncated record or a type with no entry in _tipoincidencias, is caught and logged, and the
	 * records added before it are kept.
	 */
	public static String _traducetramadi(BA ba, String[] _tramos)
			throws Exception {

		int _i = 0;
		String _hexstr = "";
		int _tipo = 0;

		if (_tramos.length >= 3) {

			_hexstr = _tramos[(int) 2];

			// A field of two or fewer characters holds at most the type and one digit, so it holds
			// no record.
			if (_hexstr.length() <= 2) {
				// En este caso no es una incidencia
				return "";
			}

			try {
				_tipo = (int) (_hextodec(ba, _hexstr.substring((int) 0, (int) (0 + 1))));

				// Comenzamos a recorrer el hexadecimal
				switch (_tipo) {

				// Records are 8 hex digits of date only. For example, "1" followed by "89568EBE"
				// adds one incident at 15 April 2023 12:30.
				case 1:
				case 10:
				case 11:
				case 12:
				case 13:

					// Incidencias formadas por FECHA
					_i = 1;

					// The loop needs at least two characters left, so a single trailing digit is
					// ignored.
					while (_i < _hexstr.length() - 1) {
						_nodoincidencia _ni = new _nodoincidencia();
						_ni.Initialize();

						// Guardamos Fecha y hora de la incidencia
						// Hay que reconocer la fecha
						_ni.Tipo = _tipo;
						_ni.FechaHora = _extraerfechahorahexadecimalcampo(ba,_hexstr.substring((int) _i,(int) (_i + 8)));

						_ni.TipoText = BA.ObjectToString(_tipoincidencias.Get(_tipo));

						_historicoi.Incidencias.Add(_ni);

						_i = _i + 8;

					}

					break;
				// Records are an 8-digit date, a 2-hex-digit length and then that many characters
				// of text. The text is copied as it appears in the field, not decoded from hex.
				case 2:
				case 3:
					// Incidencias formadas por FECHA + Descripción
					_i = 1;
					while (_i < _hexstr.length() - 1) {

						_nodoincidencia _ni = new _nodoincidencia();
						_ni.Initialize();

						// Guardamos Fecha y hora de la incidencia
						// Hay que reconocer la fecha
						_ni.Tipo = _tipo;
						_ni.FechaHora = _extraerfechahorahexadecimalcampo(ba,_hexstr.substring((int) _i,(int) (_i + 8)));

						_ni.TipoText = BA.ObjectToString(_tipoincidencias.Get(_tipo));

						int _txlen = (int) (_hextodec(ba, _hexstr.substring((int) (_i + 8),
								(int) (_i + 10))));

						_ni.Texto = _hexstr.substring((int) (_i + 10), (int) (_i
								+ 10 + _txlen));

						_historicoi.Incidencias.Add(_ni);

						_i = _i + 10 + _txlen;
					}

					break;
				// Records are 14 digits: an 8-digit date, 1 hex digit of probe alias and 5 hex
				// digits of serial number, shown in Texto. Types 8 and 9 below use the same
				// layout.
				case 4:
				case 5:

					// Incidencias formadas por FECHA + Posición + Nº de Serie
					_i = 1;

					while (_i < _hexstr.length() - 1) {

						_nodoincidencia _ni = new _nodoincidencia();
						_ni.Initialize();

						// Guardamos Fecha y hora de la incidencia
						// Hay que reconocer la fecha
						_ni.Tipo = _tipo;
						_ni.FechaHora = _extraerfechahorahexadecimalcampo(ba,_hexstr.substring((int) _i,(int) (_i + 8)));

						_ni.SondaAlias = (int) (_hextodec(ba, _hexstr.substring((int) (_i + 8),
								(int) (_i + 9))));
						_ni.NumSer = (int) (_hextodec(ba, _hexstr.substring((int) (_i + 9),
								(int) (_i + 14))));

						_ni.TipoText = BA.ObjectToString(_tipoincidencias.Get(_tipo));

						_ni.Texto = "Alias: "
								+ BA.NumberToString(_ni.SondaAlias)
								+ "/ N/S; "
								+ BA.NumberToString(_ni.NumSer);
						_historicoi.Incidencias.Add(_ni);

						_i = _i + 14;
					}

					break;
				// Records are two 8-digit dates, 16 digits in all. The second date is written into
				// Texto as dd/MM/yyyy HH:mm:ss, and its seconds are always 00 because the field
				// only stores minutes.
				case 7:

					// Estructura especial: FECHA + FECHA

					_i = 1;

					while (_i < _hexstr.length() - 1) {
						_nodoincidencia _ni = new _nodoincidencia();
						_ni.Initialize();

						// Guardamos Fecha y hora de la incidencia
						// Hay que reconocer la fecha
						_ni.Tipo = _tipo;
						_ni.TipoText = BA.ObjectToString(_tipoincidencias.Get(_tipo));
						_ni.FechaHora = _extraerfechahorahexadecimalcampo(ba,_hexstr.substring((int) _i,(int) (_i + 8)));

						long _fec = _extraerfechahorahexadecimalcampo(ba,_hexstr.substring((int) (_i + 8),(int) (_i + 16)));

						_ni.Texto = _fn_format0(ba, DateTime.GetDayOfMonth(_fec),
								"00")
								+ "/";
						_ni.Texto = _ni.Texto
								+ _fn_format0(ba, DateTime.GetMonth(_fec),
										"00") + "/";
						_ni.Texto = _ni.Texto
								+ _fn_format0(ba, DateTime.GetYear(_fec),
										"0000") + " ";
						_ni.Texto = _ni.Texto
								+ _fn_format0(ba, DateTime.GetHour(_fec),
										"00") + ":";
						_ni.Texto = _ni.Texto
								+ _fn_format0(ba, DateTime.GetMinute(_fec),
										"00") + ":";
						_ni.Texto = _ni.Texto
								+ _fn_format0(ba, DateTime.GetSecond(_fec),
										"00");

						_historicoi.Incidencias.Add(_ni);

						_i = _i + 16;
					}

					break;

				case 8:
				case 9:

					// Incidencias formadas por FECHA + Posición + Nº de Serie
					_i = 1;

					while (_i < _hexstr.length() - 1) {

						_nodoincidencia _ni = new _nodoincidencia();
						_ni.Initialize();

						// Guardamos Fecha y hora de la incidencia
						// Hay que reconocer la fecha
						_ni.Tipo = _tipo;
						_ni.TipoText = BA.ObjectToString(_tipoincidencias.Get(_tipo));
						_ni.FechaHora = _extraerfechahorahexadecimalcampo(ba,_hexstr.substring((int) _i,(int) (_i + 8)));

						_ni.SondaAlias = (int) (_hextodec(ba, _hexstr.substring((int) (_i + 8),
								(int) (_i + 9))));
						_ni.NumSer = (int) (_hextodec(ba, _hexstr.substring((int) (_i + 9),
								(int) (_i + 14))));

						_ni.Texto = "Alias: "
								+ BA.NumberToString(_ni.SondaAlias)
								+ "/ N/S; "
								+ BA.NumberToString(_ni.NumSer);
						_historicoi.Incidencias.Add(_ni);

						_i = _i + 14;
					}

					break;
				// Records are an 8-digit date, 1 hex digit of probe alias, a 2-hex-digit text
				// length and that many characters of text, shown in Texto as "Alias: n [text]".
				case 14:

					// Incidencias formadas por FECHA + Posición + Texto
					_i = 1;

					while (_i < _hexstr.length() - 1) {

						_nodoincidencia _ni = new _nodoincidencia();
						_ni.Initialize();

						// Guardamos Fecha y hora de la incidencia
						// Hay que reconocer la fecha
						_ni.Tipo = _tipo;
						_ni.TipoText = BA.ObjectToString(_tipoincidencias.Get(_tipo));
						_ni.FechaHora = _extraerfechahorahexadecimalcampo(ba,_hexstr.substring((int) _i,(int) (_i + 8)));

						_ni.SondaAlias = (int) (_hextodec(ba, _hexstr.substring((int) (_i + 8),
								(int) (_i + 9)))); // Posición de la sonda
						int _largo = (int) (_hextodec(ba, _hexstr.substring(
								(int) (_i + 9), (int) (_i + 11)))); // Longitud del
																	// texto

						_i = _i + 11;

						_ni.Texto = "Alias: "
								+ BA.NumberToString(_ni.SondaAlias)
								+ " ["
								+ _hexstr.substring((int) _i, (int) (_i + _largo))
								+ "]";
						_historicoi.Incidencias.Add(_ni);

						_i = _i + _largo;
					}

					break;
				default:
					break;
				}
			} catch (Exception e) {
				(ba.processBA == null ? ba : ba.processBA).setLastException(e);

				Common.Log(BA.ObjectToString(Common.LastException(ba)));
			}

		}

		return "";
	}

	/**
	 * Handles a DL frame of logged readings. Field 2 is hex: a probe bit mask, a 5-digit YYMMDD
	 * date, then records of a 5-digit HHMMSS time and 4 digits for each probe set in the mask. The
	 * first digit chooses the mask layout and whether the values are humidities or temperatures.
	 * Each record becomes one node keyed by probe number (1-based) and is appended to the matching
	 * history, which is then sorted by time.
	 */
	public static String _traducetramadl(BA ba, String[] _tramos)
			throws Exception {

		if ((_tramos.length < 3) || (_tramos[(int) (2)].length() <= 0)) {
			return "";
		}
		String _s = _tramos[(int) (2)];
		String _as = "";
		String _fecstr = "";

		int _basepos = 0;
		boolean _ds = false;

		// Worked mask example: the leading digits "A05" give value 10. That selects the humidity
		// form, and the mask becomes "2" followed by "05". In binary that is 001000000101;
		// reversed it is 101000000100, so probes 1, 3 and 10 are set.
		int _val = (int) (_hextodec(ba, _s.substring((int) 0, (int) (0 + 1))));

		// The guard makes sure the mask digits exist before they are cut out: 6 digits for the F
		// layout, 3 otherwise.
		if (_s.length() < ((_val == 15) ? 6 : 3)) {
			return "";
		}

		// Vemos el primer digito para saber como viene la mascara de sondas
		if (_val == 15) {
			// Mascara de sondas en los digitos 1 a 5
			_as = _fillcharsatend(ba,
					_getreversestring(ba, _hextobin(ba, _s.substring((int) 1,
							(int) (1 + 5)))), "0", _max_sondas);
			// With a first digit of F, digits 1 to 5 give a 20-bit mask, and data starts at digit
			// 6.
			_basepos = 6;

		} else {
			if (_val >= 8) {

				// First digits 8 to 14 mark humidity data. The value minus 8 becomes the top mask
				// digit, followed by digits 1 and 2, which gives 12 bits. Data starts at 6 for
				// loggers with MaxSondas 20 and at 3 otherwise.
				_as = Bit.ToHexString(_val - 8)
						+ _s.substring((int) 1, (int) (1 + 2));
				_as = _fillcharsatend(ba,
						_getreversestring(ba, _hextobin(ba, _as)), "0",
						_max_sondas);
				if (_termografo.MaxSondas == 20) {
					_basepos = 6;
				} else {
					_basepos = 3;
				}
				_ds = true; // Los datos se leen como humedades
			} else {

				// Mascara de sondas en los tres primeros digitos
				_as = _s.substring((int) 0, (int) (0 + 3));
				// First digits 0 to 7: the first three digits are the 12-bit mask itself, and data
				// starts at digit 3.
				_as = _fillcharsatend(ba,
						_getreversestring(ba, _hextobin(ba, _as)), "0",
						_max_sondas);
				_basepos = 3;
			}
		}

		// Contamos cuantas marcadas hay
		for (int _i = 0; _i <= _as.length() - 1; _i++) {
			if ((_as.substring((int) (_i), (int) (_i))).equals("1") == true) {
				_val = _val + 1;
			}
		}

		// The 5 date digits must be present; otherwise no readings are added.
		if (_s.length() < _basepos + 5) {
			return "";
		}

		// Obtenemos la fecha de la trama de datos
		_fecstr = _extraerfechahexadecimal(ba,_s.substring((int) (_basepos),(int) (_basepos + 5)));

		// Avanzamos la posicion una fecha +1, y ya estamos preparados para leer
		// las tomas de datos
		_basepos = _basepos + 5;

		if (_ds == true) {
			_nodohumed _nh = new _nodohumed();

			// Each pass reads one record. The date from the header is combined with each record's
			// time, so all records in the frame share that date.
			while (_basepos + 5 <= _s.length()) {

				// _fn_datetimetolong expects "dd/MM/yyyy HH:mm:ss", which is exactly what the two
				// hex helpers produce.
				long _fechahora = _fn_datetimetolong(ba, _fecstr + " "
						+ _extraerhorahexadecimal(ba,
								_s.substring(_basepos, _basepos + 5)));

				_nh = new _nodohumed();
				_nh.Initialize();
				_nh.Humedades.Initialize();
				_nh.Fecha = _fechahora;

				// Procesamos los datos que toquen en esta toma
				int step55 = 1;
				int limit55 = _as.length() - 1;
				_basepos = _basepos + 5;

				for (int _i = 0; ((step55 > 0 && _i <= limit55) || (step55 < 0 && _i >= limit55)); _i = _i
						+ step55) {

					if ((_as.substring((int) _i, (int) (_i + 1)))
							.equals("1") == true
							&& _basepos + 4 <= _s.length()) {

						// Humidity is value / 100, so "1F40" (8000) gives 80.00. A set probe with
						// fewer than 4 digits left is skipped.
						_nh.Humedades.Put(_i + 1,
								(_hextodec(ba, _s.substring(_basepos, _basepos + 4))) / (double) 100);
						_basepos = _basepos + 4; // Avanzamos la posicion
					}

				}

				// Lo metemos en el historico
				_historicoh.Humeds.Add(_nh);

			}

			// Sorting by Fecha ascending keeps the history in time order even when frames arrive
			// out of order.
			_historicoh.Humeds.SortType("Fecha", true);
		} else {

			_nodotemp _nt = new _nodotemp();

			while (_basepos + 5 < _s.length()) {

				long _fechahora = _fn_datetimetolong(ba, _fecstr + " "
						+ _extraerhorahexadecimal(ba,
								_s.substring(_basepos, _basepos + 5)));

				_nt = new _nodotemp();
				_nt.Initialize();
				_nt.Temperaturas.Initialize();

				_nt.Fecha = _fechahora;
				// Procesamos los datos que toquen en esta toma

				int step55 = 1;
				int limit55 = _as.length() - 1;
				_basepos = _basepos + 5;

				for (int _i = 0; ((step55 > 0 && _i <= limit55) || (step55 < 0 && _i >= limit55)); _i = _i
						+ step55) {

					if ((_as.substring((int) _i, (int) (_i + 1)))
							.equals("1") == true
							&& _basepos + 4 <= _s.length()) {

						// Temperature is value / 100 - 50, so "1388" (5000) gives 0.00 and "1F40"
						// (8000) gives 30.00.
						_nt.Temperaturas
								.Put(_i + 1,
										(_hextodec(ba, _s.substring(_basepos, _basepos + 4))
												/ (double) 100)
												+ (double) -50);
						_basepos = _basepos + 4; // Avanzamos la posicion
					}

				}

				// Lo metemos en el historico
				_historicot.Temps.Add(_nt);

			}

			_historicot.Temps.SortType("Fecha", true);
		}

		return "";
	}

	/**
	 * Handles an EA frame of live inputs and readings, which needs at least 15 fields. Fields 2
	 * and 3 are analog inputs after 'A' and 'B'. Field 4 holds 'C' and four 0/1 flags for ED1,
	 * ED2, SD1 and SD2. Fields 5 onward hold readings, read as decimal, not hex.
	 */
	public static String _traducetramaea(BA ba, String[] _tramos)
			throws Exception {

		_addlog(ba, "Tramas.log", "TraduceTramaEA Tramos.Length "
				+ BA.NumberToString(_tramos.length));
		int step7 = 1;
		int limit7 = _tramos.length - 1;

		for (int _i = 0; ((step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7)); _i = _i
				+ step7) {

			_addlog(ba, "Tramas.log", "TraduceTramaEA Tramos("
					+ BA.NumberToString(_i) + ") = " + _tramos[(int) (_i)]);

		}

		if ((_tramos.length >= 15)) {

			// Vemos el estado de las entradas
			if (_tramos[(int) (2)].startsWith("A")) { // Entrada analogica 1
				// The "0" in front lets a field that is just "A" parse as 0.
				_termografo.EA1 = (int) (Double.parseDouble("0" + _tramos[(int) (2)].substring((int) 1)));
			}

			if (_tramos[(int) (3)].startsWith("B")) { // Entrada analogica 2
				_termografo.EA2 = (int) (Double.parseDouble("0" + _tramos[(int) (3)].substring((int) 1)));
			}

			if (_tramos[(int) (4)].startsWith("C")) { // Entradas y salidas
														// digitales
				if (_tramos[(int) (4)].length() > 4) {
					// Flag positions 1 to 4 map to ED1, ED2, SD1 and SD2 in that order. Any
					// character other than '1' reads as false.
					if (_tramos[4].charAt(1) == BA.ObjectToChar("1")) {
						_termografo.ED1 = true;
					} else {
						_termografo.ED1 = false;
					}
					if (_tramos[4].charAt(2) == BA.ObjectToChar("1")) {
						_termografo.ED2 = true;
					} else {
						_termografo.ED2 = false;
					}
					if (_tramos[4].charAt(3) == BA.ObjectToChar("1")) {
						_termografo.SD1 = true;
					} else {
						_termografo.SD1 = false;
					}
					if (_tramos[4].charAt(4) == BA.ObjectToChar("1")) {
						_termografo.SD2 = true;
					} else {
						_termografo.SD2 = false;
					}
				}
			}

			int step22 = 1;
			int limit22 = _tramos.length - 1;

			for (int _i = 5; ((step22 > 0 && _i <= limit22) || (step22 < 0 && _i >= limit22)); _i = _i
					+ step22) {
				// Field i serves two probes: i-4 and i+6. Only the first of them found in Sondas
				// is updated. A 9-character field is a letter plus 8 digits; probe i-4 reads
				// digits 5 to 8 and probe i+6 reads digits 1 to 4. For example, "7500" decodes as
				// 75.00 and a temperature of 25.00.
				if (_tramos[_i].length() > 1) {

					_nodosonda _sondatemp = new _nodosonda();

					if (_termografo.Sondas.ContainsKey(_i - 4)) {
						_sondatemp = (_nodosonda) (_termografo.Sondas
								.Get(_i - 4));

						if (_tramos[(int) (_i)].substring((int) 1).length() == 8) {

							_sondatemp.HumedadAct = (float) (Double
									.parseDouble(_tramos[_i].substring(5, 9)) / 100.0);
							_sondatemp.TempActual = (float) (Double
									.parseDouble(_tramos[_i].substring(5, 9)) / 100.0 - 50.0);

						}

					} else if (_termografo.Sondas.ContainsKey(_i - 4 + 10)) {
						_sondatemp = (_nodosonda) (_termografo.Sondas
								.Get(_i - 4 + 10));

						if (_tramos[(int) (_i)].substring((int) 1).length() == 8) {

							_sondatemp.HumedadAct = (float) (Double
									.parseDouble(_tramos[_i].substring(1, 5)) / 100.0);
							_sondatemp.TempActual = (float) (Double
									.parseDouble(_tramos[_i].substring(1, 5)) / 100.0 - 50.0);
						}

					} else {
						// La sonda no está dada de alta
						_sondatemp.Initialize();
						// A probe that is not registered is added under alias i+6 with serial "-"
						// and type 1, but only when the field has the full 9 characters.
						_sondatemp.NumSerie = "-";
						_sondatemp.Alias = (int) (_i - 4 + 10);
						_sondatemp.TipoSonda = 1; // Sonda de temperatura UNE082

						if (_tramos[(int) (_i)].substring((int) 1).length() == 8) {

							_sondatemp.HumedadAct = (float) (Double
									.parseDouble(_tramos[_i].substring(1, 5)) / 100.0);
							_sondatemp.TempActual = (float) (Double
									.parseDouble(_tramos[_i].substring(1, 5)) / 100.0 - 50.0);

							_termografo.Sondas.Put(_sondatemp.Alias,
									_sondatemp);
						}

					}
				}

			}

		}

		return "";
	}

	public static String _traducetramamt(BA ba, String[] _tramos)
			throws Exception {

		if (_tramos.length >= 3) {

			if (_tramos[(int) (2)].length() > 1) {
				// The plate is the text after the one-letter prefix. A field of one character
				// clears it.
				_termografo.Matricula = _tramos[(int) (2)].substring((int) 1);
			} else {
				_termografo.Matricula = "";
			}
		}

		return "";
	}

	public static String _traducetramatm(BA ba, String[] _tramos)
			throws Exception {
		String _fecha = "";
		String _hora = "";

		// The current date format is saved here and restored after parsing, so this handler leaves
		// the shared format as it found it.
		_datemask = DateTime.getDateFormat();

		if (_tramos.length >= 4) {

			_fecha = _tramos[2].substring((int) 1);
			_hora = _tramos[3].substring((int) 1);

			DateTime.setDateFormat("yyyyMMddHHmmss");
			// Field 2 is yyyyMMdd and field 3 is HHmmss, each after a prefix letter. They are
			// joined and parsed in the device time zone.
			_termografo.Reloj = Common.DateTime.DateParse(_fecha + _hora);

		}
		DateTime.setDateFormat(_datemask);

		return "";
	}

	public static String _traducetramavf(BA ba, String[] _tramos)
			throws Exception {

		// Handles a VF frame. Field 2 holds the logger serial that _checkcrc uses later. Field 3
		// holds two decimal digits of version and two of subversion, and field 5 holds a hex build
		// number. For example, "V0102" and "X1A" give "1.2.26".
		if (_tramos.length >= 5) {
			// La trama VF da informacion de la version de firmware preguntada.
			_termografo.NumSerie = _tramos[(int) (2)].substring((int) 1);

			if ((_tramos[(int) (3)].length() >= 5) && (_tramos.length >= 6)
					&& (_tramos[(int) (5)].length() > 1)) {
				int _build = Bit.ParseInt(_tramos[(int) (5)].substring((int) 1), 16);
				int _version = (int) (Double.parseDouble(_tramos[3].substring(
						1, 3)));
				int _subversion = (int) (Double.parseDouble(_tramos[3]
						.substring(3, 5)));

				_termografo.VFirmware = BA.NumberToString(_version)
						+ "."
						+ BA.NumberToString(_subversion)
						+ "."
						+ BA.NumberToString(_build);

			}

			// Field 4 is a prefix letter and then yyyyMMddHHmm, rearranged as "dd/MM/yyyy HH:mm".
			// For example, "F202304151230" gives "15/04/2023 12:30".
			if (_tramos[(int) (4)].length() >= 11) {

				_termografo.FechaFirmware = _tramos[4]
						.substring((int) 7, 9) + "/";
				_termografo.FechaFirmware = _termografo.FechaFirmware
						+ _tramos[4].substring((int) 5, (int) (5 + 2)) + "/";
				_termografo.FechaFirmware = _termografo.FechaFirmware
						+ _tramos[4].substring((int) 1, (int) (1 + 4)) + " ";
				_termografo.FechaFirmware = _termografo.FechaFirmware
						+ _tramos[4].substring((int) 9, (int) (9 + 2)) + ":";
				_termografo.FechaFirmware = _termografo.FechaFirmware
						+ _tramos[4].substring((int) 11);
			}

		}

		return "";
	}

	public static String _traducetramavs(BA ba, String[] _tramos)
			throws Exception {
		_addlog(ba, "Tramas.log", "TraduceTramaVS Tramos.Length "
				+ BA.NumberToString(_tramos.length));
		int step7 = 1;
		int limit7 = _tramos.length - 1;

		for (int _i = 0; ((step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7)); _i = _i
				+ step7) {

			_addlog(ba, "Tramas.log", "TraduceTramaVS Tramos(" + BA.NumberToString(_i)
					+ ") = " + _tramos[(int) (_i)]);

		}

		if (_tramos.length >= 3) {

			// Separamos cada una de las versiones sumarias de cada uno de las
			// sondas
			int step13 = 1;
			int limit13 = _tramos.length - 1;

			for (int _i = 2; ((step13 > 0 && _i <= limit13) || (step13 < 0 && _i >= limit13)); _i = _i
					+ step13) {

				if (_tramos[(int) (_i)].substring((int) 1).length() > 10) {

					// Comenzamos a desglosar cada uno de los campos

					_nodosonda _sondatemp = new _nodosonda();
					if (_termografo.Sondas.ContainsKey(_i - 1)) {
						_sondatemp = (_nodosonda) (_termografo.Sondas
								.Get(_i - 1));

						_sondatemp.VersionF = BA.NumberToString(_hextodec(ba, _tramos[_i]
								.substring((int) 1, 3)))
								+ "."; // Versión
						_sondatemp.VersionF = _sondatemp.VersionF
								+ BA.NumberToString(_hextodec(ba, _tramos[_i]
										.substring((int) 3, 5)))
								+ "."; // Revisión
						_sondatemp.VersionF = _sondatemp.VersionF
								+ BA.NumberToString(_hextodec(ba, _tramos[_i]
										.substring((int) 5, 9)))
								+ "."; // Compilado
						_sondatemp.TipoSonda = (int) (_hextodec(ba, _tramos[_i]
								.substring((int) 5, 9))); // TipoSonda
						_sondatemp.VersionF = _sondatemp.VersionF
								+ BA.NumberToString(_hextodec(ba, _tramos[_i]
										.substring((int) 9)));
					}
				}

			}

		}

		return "";
	}

	public static String _translate(BA ba, String _k) throws Exception {

		// The key itself is the fallback, so untranslated keys appear as they are.
		return BA.ObjectToString(_diccionario.GetDefault(_k, _k));
	}

	public static String _wifisetting(BA ba) throws Exception {

		anywheresoftware.b4a.objects.IntentWrapper _i = new anywheresoftware.b4a.objects.IntentWrapper();
		_i.Initialize("", "");

		// An explicit component intent opens the system Wi-Fi settings screen directly.
		_i.SetComponent("com.android.settings/.wifi.WifiSettings");
		Common.StartActivity(ba, _i.getObject());

		return "";

	}

	/**
	 * One history record per logger. _inicialize_historicoi gives it a new empty list and sets
	 * EstateLoad to _unloaded; _traducetramadi appends to the list.
	 */
	public static class _nodohistoricoincidencias {
		public boolean IsInitialized;
		public int EstateLoad;
		public anywheresoftware.b4a.objects.collections.List Incidencias;

		public void Initialize() {
			this.IsInitialized = true;
			EstateLoad = 0;
			Incidencias = new anywheresoftware.b4a.objects.collections.List();
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * One incident decoded from a DI frame. SondaAlias and NumSer are filled only for record
	 * layouts that carry them, and Texto only for layouts with text or a second date.
	 */
	public static class _nodoincidencia {
		public boolean IsInitialized;
		public int Tipo;
		public String TipoText;
		/**
		 * Fecha y hora de la incidencia en LOCAL
		 */
		public long FechaHora;
		public String Texto;
		public int NumSer;
		public int SondaAlias;

		public void Initialize() {
			this.IsInitialized = true;
			Tipo = 0;
			TipoText = "";
			FechaHora = 0L;
			Texto = "";
			NumSer = 0;
			SondaAlias = 0;
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * One humidity record. Humedades maps each 1-based probe number to its reading for the time in
	 * Fecha.
	 */
	public static class _nodohumed {
		public boolean IsInitialized;
		public long Fecha;
		public anywheresoftware.b4a.objects.collections.Map Humedades;

		public void Initialize() {
			this.IsInitialized = true;
			Fecha = 0L;
			Humedades = new anywheresoftware.b4a.objects.collections.Map();
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	public static class _nodohistoricohumed {
		public boolean IsInitialized;
		/**
		 * Aquí ira el listado de Humedades
		 */
		public anywheresoftware.b4a.objects.collections.List Humeds;
		public int EstateLoad;

		public void Initialize() {
			this.IsInitialized = true;
			Humeds = new anywheresoftware.b4a.objects.collections.List();
			EstateLoad = 0;
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * One temperature record, built the same way as _nodohumed, with values in degrees.
	 */
	public static class _nodotemp {
		public boolean IsInitialized;
		public long Fecha;
		public anywheresoftware.b4a.objects.collections.Map Temperaturas;

		public void Initialize() {
			this.IsInitialized = true;
			Fecha = 0L;
			Temperaturas = new anywheresoftware.b4a.objects.collections.Map();
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	public static class _nodohistoricotemp {
		public boolean IsInitialized;
		/**
		 * Aqui ira el listado de Temperaturas
		 */
		public anywheresoftware.b4a.objects.collections.List Temps;
		public int EstateLoad;

		public void Initialize() {
			this.IsInitialized = true;
			Temps = new anywheresoftware.b4a.objects.collections.List();
			EstateLoad = 0;
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * State of the logger being read. Each frame type fills its own fields, and Initialize clears
	 * all of them, including the probe map.
	 */
	public static class _nodotermografo {
		public boolean IsInitialized;
		/**
		 * Número de Serie del Termografo
		 */
		public String NumSerie;
		/**
		 * Número máximo de sondas informado por el equipo.
		 */
		public int MaxSondas;
		/**
		 * String que almacena el valor de la versión de firmware.
		 */
		public String VFirmware;
		/**
		 * String que almacena el valor de la fecha de la versión de firmware.
		 */
		public String FechaFirmware;
		/**
		 * String que almacena la matricula del Termografo
		 */
		public String Matricula;
		/**
		 * String que define el tipo de dispositivo (basandonos en la tabla de
		 * dispositivos)
		 */
		public String Dispositivo;
		/**
		 * Fecha y hora del reloj del termografo.
		 */
		public long Reloj;
		/**
		 * Información de la entrada analogica 1
		 */
		public int EA1;
		/**
		 * Información de la entrada analogica 2
		 */
		public int EA2;
		/**
		 * Información de la entrada digital 1
		 */
		public boolean ED1;
		/**
		 * Información de la entrada digital 2
		 */
		public boolean ED2;
		/**
		 * Información de la salida digital 1
		 */
		public boolean SD1;
		/**
		 * Información de la salida digital 2
		 */
		public boolean SD2;
		/**
		 * Estado de interpretacion de los datos recibidos (para ver que se han
		 * completado todas las tramas necesarias).
		 */
		public int EstateLoad;
		/**
		 * Mapa con la información de las diferentes sondas.
		 */
		public anywheresoftware.b4a.objects.collections.Map Sondas;

		public void Initialize() {
			this.IsInitialized = true;
			NumSerie = "";
			MaxSondas = 0;
			VFirmware = "";
			FechaFirmware = "";
			Matricula = "";
			Dispositivo = "";
			Reloj = 0L;
			EA1 = 0;
			EA2 = 0;
			ED1 = false;
			ED2 = false;
			SD1 = false;
			SD2 = false;
			EstateLoad = 0;
			Sondas = new anywheresoftware.b4a.objects.collections.Map();
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * One probe. Sondas stores it under its Alias. The AS, CS, VS and EA handlers update the same
	 * object in place, so a change made by one handler is seen through every map that holds it.
	 */
	public static class _nodosonda {
		public boolean IsInitialized;
		/**
		 * Número de Serie de la Sonda
		 */
		public String NumSerie;
		/**
		 * Alias de la sonda
		 */
		public int Alias;
		/**
		 * Almacena el tipo de sonda a través de su número identificador. 0 -
		 * Traductor, 1 - UNE082, 2 - IDS, 3 - Delta T ...
		 */
		public int TipoSonda;
		/**
		 * String con la versión de la sonda.
		 */
		public String VersionF;
		/**
		 * Almacena el valor Offset de la Temperatura
		 */
		public float T_Offset;
		/**
		 * Almacena el valor Slope de la Temperatura
		 */
		public float T_Slope;
		/**
		 * Almacena el valor Offset de la Humedad
		 */
		public float H_Offset;
		/**
		 * Almacena el valor Slope de la Humedad
		 */
		public float H_Slope;
		/**
		 * Almacena el valor Actual de la Humedad
		 */
		public float HumedadAct;
		/**
		 * Almacena el valor Actual de la Temperatura
		 */
		public float TempActual;

		public void Initialize() {
			this.IsInitialized = true;
			NumSerie = "";
			Alias = 0;
			TipoSonda = 0;
			VersionF = "";
			T_Offset = 0;
			T_Slope = 0;
			H_Offset = 0;
			H_Slope = 0;
			HumedadAct = 0;
			TempActual = 0;
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * Simple record with a name, a MAC address and a connect flag; Initialize sets them to empty
	 * strings and false.
	 */
	public static class _nameandmac {
		public boolean IsInitialized;
		public String Name;
		public String Mac;
		public boolean ConnectInsecure;

		public void Initialize() {
			this.IsInitialized = true;
			Name = "";
			Mac = "";
			ConnectInsecure = false;
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	public Common __c = null;
	public httputils2service _httputils2service = null;
	public main _main = null;
	public princip _princip = null;
	public licencia _licencia = null;
	public setup _setup = null;
	public help _help = null;
	public appupdate _appupdate = null;
	public agsbts _agsbts = null;
	public languages _languages = null;

}
