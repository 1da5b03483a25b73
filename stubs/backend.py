#!/usr/bin/env python3
"""Stand-in for the taxi dispatch server, which can't be had here.

Seeded from dados.json beside it; keeps its state in memory and computes every answer from it.
Each request is a JSON object POSTed to /<service>; each reply is a JSON object with "success".
Usage: python3 stubs/backend.py [port]   (18080 by default, on 127.0.0.1)
"""
import json
import math
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path

DADOS = json.loads((Path(__file__).parent / "dados.json").read_text(encoding="utf-8"))
lock = threading.Lock()
status_taxi = {}                               # taxista_id -> last status sent
posicoes = {}                                  # taxista_id -> (latitude, longitude)
filas = {p["nome"]: [] for p in DADOS["pontos"]}  # support point -> drivers in order of arrival
corridas = {str(c["solicitacao_id"]): dict(c) for c in DADOS["corridas"]}


def metros(lat1, lng1, lat2, lng2):
    """Great-circle distance in metres."""
    f1, f2 = math.radians(lat1), math.radians(lat2)
    a = math.sin((f2 - f1) / 2) ** 2 + math.cos(f1) * math.cos(f2) * math.sin(math.radians(lng2 - lng1) / 2) ** 2
    return 2 * 6371000 * math.asin(math.sqrt(a))


def dentro(lugar, pos):
    return metros(lugar["latitude"], lugar["longitude"], *pos) <= lugar["raio"]


def contar(lugares):
    return [{"nome": l["nome"], "qtd": sum(dentro(l, p) for p in posicoes.values())} for l in lugares]


def corrida_do_taxista(req):
    c = corridas.get(str(req.get("solicitacao_id")))
    return c if c and req.get("taxista_id") and c["taxista_id"] == str(req["taxista_id"]) else None


def alterar_status(req):
    if not req.get("taxista_id") or req.get("status") not in ("L", "O"):
        return {"success": False}
    status_taxi[str(req["taxista_id"])] = req["status"]
    return {"success": True}


def posicao(req):
    taxista = req.get("taxista_id")
    if not taxista or "latitude" not in req or "longitude" not in req:
        return {"success": False}
    taxista = str(taxista)
    pos = (float(req["latitude"]), float(req["longitude"]))
    posicoes[taxista] = pos
    pa, pf = "", ""
    for ponto in DADOS["pontos"]:
        fila = filas[ponto["nome"]]
        if dentro(ponto, pos):
            if taxista not in fila:
                fila.append(taxista)
            if not pa:
                pa, pf = ponto["nome"], str(fila.index(taxista) + 1)
        elif taxista in fila:
            fila.remove(taxista)
    i = DADOS["intervalos"]
    return {"success": True, "response": {"pa": pa, "pf": pf, "avt": "", "tc": i["tc"], "tn": i["tn"]}}


def lista_filas(req):
    return {"success": True, "response": {"areas": contar(DADOS["areas"]), "pontos": contar(DADOS["pontos"])}}


def disponiveis(req):
    lista = [{"solicitacao_id": c["solicitacao_id"], "endereco": c["endereco"]} for c in corridas.values() if c["status"] == "N"]
    return {"success": True, "response": {"tempoListaDisponiveis": DADOS["intervalos"]["tempoListaDisponiveis"], "disponiveis": lista}}


def detalhes(req):
    c = corrida_do_taxista(req)
    if not c:
        return {"success": False}
    return {"success": True, "response": {k: c[k] for k in ("solicitacao_id", "endereco", "status")}}


def finalizar(req):
    c = corrida_do_taxista(req)
    if not c:
        return {"success": False}
    c["status"] = "F"
    return {"success": True}


def configuracao(req):
    resposta = {k: v for k, v in DADOS["configuracao"].items() if k != "tipoBandeira"}
    resposta.update(success=True, response={"tipoBandeira": DADOS["configuracao"]["tipoBandeira"]})
    return resposta


SERVICOS = {
    "alterarStatusTaxi": alterar_status,
    "taxiPosicao": posicao,
    "listaFilas": lista_filas,
    "corridasDisponiveis": disponiveis,
    "detalhesCorridaTaxista": detalhes,
    "finalizarCorrida": finalizar,
    "configuracaoTaxista": configuracao,
}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        servico = SERVICOS.get(self.path.strip("/"))
        if not servico:
            return self.send_error(404)
        try:
            req = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        except ValueError:
            return self.send_error(400)
        with lock:
            corpo = json.dumps(servico(req)).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(corpo)))
        self.end_headers()
        self.wfile.write(corpo)

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    porta = int(sys.argv[1]) if len(sys.argv) > 1 else 18080
    ThreadingHTTPServer(("127.0.0.1", porta), Handler).serve_forever()
