/*
 * Buffers a stream of incoming hex text and cuts complete frames off its front, and builds and
 * decodes encrypted frames. AddBytes and AddString append to _buffertrama. GetTrama, GetTramaT and
 * GetTrama0405 each scan that text from the start, return one frame and leave the rest in the
 * buffer for the next call. TramaTerma0405 and GetTrama0405 share _cipher, _crctable and the key
 * from GetKeyGen. Initialize must run first: it fills the CRC table and sets up the cipher that
 * both of them use.
 */
package selvitor.com.agscontrols;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class cbuffer  extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * On the first call this creates the BA and loads the sub lookup table once into the static
     * htSubs, which all instances share. In shell mode it raises CREATE and returns early.
     * Otherwise it raises class_globals, which resets every field below.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "selvitor.com.agscontrols.cbuffer");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "selvitor.com.agscontrols.cbuffer", ba);
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    /**
     * Pending input as hex text, two characters per byte; frame readers convert it with HexToBytes
     * and cut their frame off the front.
     */
    public String _buffertrama = "";
    public anywheresoftware.b4a.agraham.byteconverter.ByteConverter _converter = null;
    /**
     * 256 entries filled by CreateTableCrc and indexed by GetCrc with a value from 0 to 255.
     */
    public int[] _crctable = null;
    public anywheresoftware.b4a.agraham.encryption.CipherWrapper _cipher = null;

// Maps a key byte position to the index of the value that KeyByte1/KeyByte2 yield for it
public int  _mapindex(int _index) throws Exception{
int _salida = 0;
_salida = (int) (0);
// positions 0 and 1 are skipped and map to 0
if (_index>=2) { 
// Example: position 6 gives 4, which GetKeyGen sends to KeyByte2(0); positions 14 and 15 and above
// give 7.
switch (_index) {
case 2:
case 5:
case 8:
case 10:
case 13:
_salida = (int) (1);
 break;
case 3:
case 11:
_salida = (int) (2);
 break;
case 4:
case 12:
_salida = (int) (3);
 break;
case 6:
_salida = (int) (4);
 break;
case 7:
_salida = (int) (5);
 break;
case 9:
_salida = (int) (6);
 break;
default:
if (_index>=14) { 
_salida = (int) (7);
 }
break;
}
 }
return _salida;
}
public String  _addbytes(byte[] _bytes) throws Exception{
// Each byte becomes two hex characters, which keeps the buffer in the form that HexToBytes in the
// readers expects.
_buffertrama = _buffertrama+_converter.HexFromBytes(_bytes);
return "";
}
public String  _addstring(String _texto) throws Exception{
_buffertrama = _buffertrama+_texto;
return "";
}
public int  _keybyte1(int _ind) throws Exception{
int _vbyte = 0;
_vbyte = (int) (52);
switch (_ind) {
case 0: {
_vbyte = (int) (161);
 break; }
case 2: {
_vbyte = (int) (98);
 break; }
case 3: {
_vbyte = (int) (114);
 break; }
}
return _vbyte;
}
public int  _keybyte2(int _ind) throws Exception{
int _vbyte = 0;
_vbyte = (int) (33);
switch (_ind) {
case 0: {
_vbyte = (int) (45);
 break; }
case 1: {
_vbyte = (int) (67);
 break; }
case 2: {
_vbyte = (int) (100);
 break; }
}
return _vbyte;
}
public String  _class_globals() throws Exception{
_buffertrama = "";
_converter = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_crctable = new int[(int) (256)];
_cipher = new anywheresoftware.b4a.agraham.encryption.CipherWrapper();
return "";
}
public String  _clear() throws Exception{
_buffertrama = "";
return "";
}
// Fills the CRC-16 lookup table (polynomial 0x1021)
public String  _createtablecrc(int _w) throws Exception{
int _i = 0;
int _j = 0;
int _k = 0;
int _r = 0;
{
final int step3 = 1;
final int limit3 = (int) (_crctable.length-1);
// Example for _i = 1: _k starts at 0x100 and is shifted until it reaches 0x8000 at _j = 7; only
// then is bit 15 of _r xor _k set, so _r = 0x1021 and entry 1 is 0x1021.
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
_k = __c.Bit.ShiftLeft(_i,(int) (8));
_r = (int) (0);
{
final int step6 = 1;
final int limit6 = (int) (7);
for (_j = (int) (0) ; (step6 > 0 && _j <= limit6) || (step6 < 0 && _j >= limit6); _j = ((int)(0 + _j + step6)) ) {
if ((__c.Bit.And(__c.Bit.Xor(_r,_k),(int) (32768)))!=0) { 
_r = __c.Bit.Xor(__c.Bit.ShiftLeft(_r,(int) (1)),(int) (4129));
 }else {
_r = __c.Bit.ShiftLeft(_r,(int) (1));
 }
_k = __c.Bit.ShiftLeft(_k,(int) (1));
 }
}
// Entries can carry bits above bit 15 because _r is never masked; GetCrc's final mask with 65535
// removes them.
_crctable[_i] = _r;
 }
}
return "";
}
public int  _getcrc(byte[] _buf) throws Exception{
int _crc = 0;
int _i = 0;
int _k = 0;
// An empty array skips the loop and returns 0xFFFF.
_crc = (int) (0xffff);
{
final int step2 = 1;
final int limit2 = (int) (_buf.length-1);
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
// Masking each byte with 255 turns a signed Java byte into 0 to 255, so _k is always a valid table
// index.
_k = __c.Bit.Xor(__c.Bit.And((int) (255),__c.Bit.ShiftRight(_crc,(int) (8))),__c.Bit.And((int) (255),_buf[_i]));
_crc = __c.Bit.And(__c.Bit.Xor(__c.Bit.ShiftLeft(_crc,(int) (8)),_crctable[_k]),(int) (65535));
 }
}
return _crc;
}
// Builds the 16-byte AES key from the values of KeyByte1/KeyByte2
public anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper  _getkeygen() throws Exception{
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper _kg = null;
int _i = 0;
int _j = 0;
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_out.InitializeToBytesArray((int) (0));
{
final int step3 = 1;
final int limit3 = (int) (15);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
_j = _mapindex(_i);
// Indexes 0 to 3 come from KeyByte1; indexes 4 to 7 come from KeyByte2, shifted down by 4.
if (_j<4) { 
_j = _keybyte1(_j);
 }else {
_j = _keybyte2((int) (_j-4));
 }
// Exactly one byte is written per position, which gives the 16-byte key that AES needs here; the
// byte cast keeps only the low 8 bits.
_out.WriteBytes(new byte[]{(byte)(_j)},(int) (0),(int) (1));
 }
}
_kg = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper();
_kg.Initialize("AES");
_kg.KeyFromBytes(_out.ToBytesArray());
return _kg;
}
public String  _gettrama() throws Exception{
String _salida = "";
int _pos = 0;
int _i = 0;
byte[] _lab = null;
_salida = "";
_pos = 0;
_i = 0;
if (__c.Not(_isempty())) { 
_lab = _converter.HexToBytes(_buffertrama);
_pos = (int) (-1);
{
final int step8 = 1;
final int limit8 = (int) (_lab.length-1);
for (_i = (int) (0) ; (step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8); _i = ((int)(0 + _i + step8)) ) {
if (_lab[_i]==3) { 
// _pos is the hex-character offset of the byte 3 terminator; for "02414203" the 3 is byte 3, so
// _pos is 6 and the frame is the first 8 characters.
_pos = (int) (_i*2);
break;
 }
 }
}
// With no terminator, the method returns "" and leaves the buffer untouched until more data
// arrives.
if (_pos>-1) { 
_salida = _buffertrama.substring((int) (0),(int) (_pos+2));
_buffertrama = _buffertrama.substring((int) (_pos+2));
 }
 }
return _salida;
}
public String  _gettrama0405() throws Exception{
String _salida = "";
int _lenreal = 0;
byte[] _p1 = null;
String _datacypher = "";
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _conv = null;
String _l = "";
_salida = "";
_lenreal = (int) (-1);
_datacypher = "";
_conv = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_l = "";
try { 
if (__c.Not(_isempty()) && _buffertrama.length()>3) { 
_p1 = _converter.HexToBytes(_buffertrama);
// length in hex chars: 32 per cipher block plus 6 header and 6 trailer chars
if (_p1[(int) (0)]==4 && _p1.length>3) { 
// Byte 2 is the block count written by TramaTerma0405. Example: count 1 gives 44 characters, which
// is "0400", "01", 32 data characters, 4 CRC characters and "05".
_lenreal = (int) (((_p1[(int) (2)]*32)+12));
 }
// If the buffer holds fewer characters than the frame needs, nothing is consumed and "" is
// returned.
if (_lenreal>-1 && _lenreal<=_buffertrama.length()) { 
_l = _buffertrama.substring((int) (0),_lenreal);
_buffertrama = _buffertrama.substring(_lenreal);
// This drops the 6 header characters and the 6 trailer characters (CRC and "05"), which leaves
// only the ciphertext.
_datacypher = _l.substring((int) (6),(int) (_l.length()-6));
// The output is the decrypted bytes as hex text.
_salida = _conv.HexFromBytes(_cipher.Decrypt(_conv.HexToBytes(_datacypher),_getkeygen().getKey(),__c.False));
// strip the zero padding
while (_salida.lastIndexOf("00")==_salida.length()-2) {
_salida = _salida.substring((int) (0),(int) (_salida.length()-2));
 }
 }
 }
 } 
       catch (Exception e) {
			// Any failure, such as bad hex or a decrypt error, is logged and yields "".
			ba.setLastException(e);__c.LogColor(__c.LastException(getActivityBA()).getMessage(),__c.Colors.Cyan);
_salida = "";
 }
return _salida;
}
public String  _gettramat() throws Exception{
String _salida = "";
int _pos = 0;
int _i = 0;
byte[] _lab = null;
_salida = "";
_pos = 0;
_i = 0;
if (__c.Not(_isempty())) { 
_lab = _converter.HexToBytes(_buffertrama);
_pos = (int) (-1);
// A frame that starts with byte 2 ends at the first byte 3; any other frame ends at the first byte
// 10.
if (_lab[(int) (0)]==2) { 
{
final int step6 = 1;
final int limit6 = (int) (_lab.length-1);
for (_i = (int) (0) ; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6)) ) {
if (_lab[_i]==3) { 
_pos = (int) (_i*2);
break;
 }
 }
}
 }else {
{
final int step13 = 1;
final int limit13 = (int) (_lab.length-1);
for (_i = (int) (0) ; (step13 > 0 && _i <= limit13) || (step13 < 0 && _i >= limit13); _i = ((int)(0 + _i + step13)) ) {
if (_lab[_i]==10) { 
_pos = (int) (_i*2);
break;
 }
 }
}
 }
if (_pos>-1) { 
_salida = _buffertrama.substring((int) (0),(int) (_pos+2));
_buffertrama = _buffertrama.substring((int) (_pos+2));
// Frames delimited by 02 and 03 are returned as hex text; all other frames are decoded from their
// bytes as UTF-8 text.
if (_salida.startsWith("02") && _salida.endsWith("03")) { 
 }else {
_salida = _converter.StringFromBytes(_converter.HexToBytes(_salida),"UTF-8");
 }
 }else {
_salida = "";
 }
 }else {
_salida = "";
 }
return _salida;
}
public String  _inicipher() throws Exception{
// NoPadding requires input that is a whole number of 16-byte blocks, which is why TramaTerma0405
// pads with zeros.
_cipher.Initialize("AES/ECB/NoPadding");
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_buffertrama = "";
// The argument is not read; the table is built the same way every time.
_createtablecrc((int) (0xffff));
_inicipher();
return "";
}
public boolean  _isempty() throws Exception{
boolean _boo = false;
_boo = false;
// Empty means the buffer has zero characters.
if (_buffertrama.length()>0) { 
_boo = __c.False;
 }else {
_boo = __c.True;
 }
return _boo;
}
public int  _blocksize() throws Exception{
return (int) (16);
}
// Frame: "0400", block count, encrypted data, CRC-16 (4 hex chars), "05"
public String  _tramaterma0405(String _datoscyp) throws Exception{
String _f = "";
byte[] _raw = null;
byte[] _cip = null;
byte[] _trama = null;
String _gcrc = "";
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
_f = "";
try { 
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
// Example: "AB" is 2 bytes and gets 14 zero bytes added, so it becomes one block.
_raw = _datoscyp.getBytes("UTF-8");
_cip = new byte[]{(byte)(0)};
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_out.InitializeToBytesArray(_raw.length);
_out.WriteBytes(_raw,(int) (0),_raw.length);
// pad with zero bytes to a whole number of cipher blocks
while (_out.ToBytesArray().length%_blocksize()!=0) {
_out.WriteBytes(_cip,(int) (0),_cip.length);
 }
_raw = _out.ToBytesArray();
_raw = _cipher.Encrypt(_raw,_getkeygen().getKey(),__c.False);
_cipher.Decrypt(_raw,_getkeygen().getKey(),__c.False);
// The count is stored in one byte, so 256 blocks or more wrap around. After the padding the
// remainder below is 0, so the count is not rounded up.
_trama = new byte[]{(byte) (int) (_raw.length/(double)_blocksize())};
if (_raw.length%_blocksize()!=0) { 
_trama[(int) (0)]++;
 }
// The CRC covers a 00 byte, the count byte and the ciphertext; the leading "04" and the trailing
// "05" are not included.
_gcrc = __c.Bit.ToHexString(_getcrc(_bc.HexToBytes("00"+_bc.HexFromBytes(_trama)+_bc.HexFromBytes(_raw)))).toUpperCase();
// Leading zeros keep the CRC exactly 4 hex characters, which GetTrama0405 relies on when it strips
// the trailer.
while (_gcrc.length()<4) {
_gcrc = "0"+_gcrc;
 }
// Any exception is caught below, and the result is then "".
_f = "0400"+_bc.HexFromBytes(_trama)+_bc.HexFromBytes(_raw)+_gcrc+"05";
 } 
       catch (Exception e) {
			ba.setLastException(e);__c.LogColor(__c.LastException(getActivityBA()).getMessage(),__c.Colors.Cyan);
_f = "";
 }
return _f;
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception{
// Returning SubNotFound leaves every sub lookup to the BA's reflective htSubs table.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
